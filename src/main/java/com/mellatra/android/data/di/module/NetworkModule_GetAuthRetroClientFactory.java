/*
 * Supplies a Retrofit instance to Dagger by delegating to
 * NetworkModule.INSTANCE.getAuthRetroClient with a TokenAuthenticator and a
 * TokenRefreshInterceptor. The graph calls create once with the two providers. Each later get()
 * pulls fresh values from both providers and passes them to the static getAuthRetroClient, which
 * rejects a null result. No Retrofit is cached here, so repeated get() calls reach NetworkModule
 * again each time.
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
public final class NetworkModule_GetAuthRetroClientFactory implements Factory<Retrofit> {
  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private final Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider;

  private NetworkModule_GetAuthRetroClientFactory(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider) {
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.tokenRefreshInterceptorProvider = tokenRefreshInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates arguments left to right, so the authenticator provider is always asked before
    // the interceptor provider.
    return getAuthRetroClient(tokenAuthenticatorProvider.get(), tokenRefreshInterceptorProvider.get());
  }

  public static NetworkModule_GetAuthRetroClientFactory create(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider) {
    return new NetworkModule_GetAuthRetroClientFactory(tokenAuthenticatorProvider, tokenRefreshInterceptorProvider);
  }

  public static Retrofit getAuthRetroClient(TokenAuthenticator tokenAuthenticator,
      TokenRefreshInterceptor tokenRefreshInterceptor) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getAuthRetroClient(tokenAuthenticator, tokenRefreshInterceptor));
  }
}
