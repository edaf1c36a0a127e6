/*
 * Supplies a Retrofit built by NetworkModule.INSTANCE.getImHereSSMAClient from a
 * TokenAuthenticator and a TokenRefreshInterceptor. The graph builds the factory through create
 * with both providers. Each get() then resolves the authenticator first and the interceptor
 * second, and passes both to the static getImHereSSMAClient. That method rejects a null result,
 * and nothing is cached between calls.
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
public final class NetworkModule_GetImHereSSMAClientFactory implements Factory<Retrofit> {
  // Kept as a provider so the authenticator is obtained only when a client is requested.
  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private final Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider;

  private NetworkModule_GetImHereSSMAClientFactory(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider) {
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.tokenRefreshInterceptorProvider = tokenRefreshInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    return getImHereSSMAClient(tokenAuthenticatorProvider.get(), tokenRefreshInterceptorProvider.get());
  }

  public static NetworkModule_GetImHereSSMAClientFactory create(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider) {
    return new NetworkModule_GetImHereSSMAClientFactory(tokenAuthenticatorProvider, tokenRefreshInterceptorProvider);
  }

  public static Retrofit getImHereSSMAClient(TokenAuthenticator tokenAuthenticator,
      TokenRefreshInterceptor tokenRefreshInterceptor) {
    // Throws NullPointerException rather than returning null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getImHereSSMAClient(tokenAuthenticator, tokenRefreshInterceptor));
  }
}
