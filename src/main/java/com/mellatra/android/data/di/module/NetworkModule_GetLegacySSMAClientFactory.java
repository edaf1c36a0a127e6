/*
 * Provides a Retrofit from NetworkModule.INSTANCE.getLegacySSMAClient, which takes a
 * TokenAuthenticator and a TokenRefreshInterceptor. create stores the two providers without
 * calling them. Each get() resolves both, authenticator first, and forwards them to the static
 * getLegacySSMAClient, which throws if NetworkModule returns null. Every get() reaches
 * NetworkModule again, since this class keeps no result.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.network.TokenAuthenticator;
import com.mellatra.android.data.network.TokenRefreshInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_GetLegacySSMAClientFactory implements Factory<Retrofit> {
  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private final Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider;

  // Private so that create is the only way to build the factory.
  private NetworkModule_GetLegacySSMAClientFactory(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider) {
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.tokenRefreshInterceptorProvider = tokenRefreshInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    // Left-to-right argument evaluation fixes the order in which the two providers are called.
    return getLegacySSMAClient(tokenAuthenticatorProvider.get(), tokenRefreshInterceptorProvider.get());
  }

  public static NetworkModule_GetLegacySSMAClientFactory create(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider) {
    return new NetworkModule_GetLegacySSMAClientFactory(tokenAuthenticatorProvider, tokenRefreshInterceptorProvider);
  }

  public static Retrofit getLegacySSMAClient(TokenAuthenticator tokenAuthenticator,
      TokenRefreshInterceptor tokenRefreshInterceptor) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getLegacySSMAClient(tokenAuthenticator, tokenRefreshInterceptor));
  }
}
