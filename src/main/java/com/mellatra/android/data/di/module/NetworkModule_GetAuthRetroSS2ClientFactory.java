/*
 * Supplies a Retrofit to the graph from NetworkModule.INSTANCE.getAuthRetroSS2Client, which takes
 * a TokenAuthenticator and a TokenRefreshInterceptor. create records the two providers, and every
 * get() resolves them, authenticator first, then hands both to the static getAuthRetroSS2Client.
 * There a null result is turned into a NullPointerException. No client is kept, so each get()
 * reaches NetworkModule again.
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
public final class NetworkModule_GetAuthRetroSS2ClientFactory implements Factory<Retrofit> {
  // Not resolved at construction, so building the factory requests no dependency.
  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private final Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider;

  private NetworkModule_GetAuthRetroSS2ClientFactory(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider) {
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.tokenRefreshInterceptorProvider = tokenRefreshInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    return getAuthRetroSS2Client(tokenAuthenticatorProvider.get(), tokenRefreshInterceptorProvider.get());
  }

  public static NetworkModule_GetAuthRetroSS2ClientFactory create(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider) {
    return new NetworkModule_GetAuthRetroSS2ClientFactory(tokenAuthenticatorProvider, tokenRefreshInterceptorProvider);
  }

  public static Retrofit getAuthRetroSS2Client(TokenAuthenticator tokenAuthenticator,
      TokenRefreshInterceptor tokenRefreshInterceptor) {
    // Usable without the graph when both dependencies are already at hand, with the same non-null
    // check.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getAuthRetroSS2Client(tokenAuthenticator, tokenRefreshInterceptor));
  }
}
