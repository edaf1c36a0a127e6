/*
 * Supplies a Retrofit built by NetworkModule.INSTANCE.getSSMAClient from a TokenAuthenticator and
 * a TokenRefreshInterceptor. get() resolves both from their providers in that order, then calls
 * the static getSSMAClient, which null-checks the result.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.network.TokenAuthenticator;
import com.mellatra.android.data.network.TokenRefreshInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetSSMAClientFactory implements Factory<Retrofit> {
  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private final Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider;

  private NetworkModule_GetSSMAClientFactory(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider) {
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.tokenRefreshInterceptorProvider = tokenRefreshInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    // Nothing is cached, so each call resolves both providers again and runs the module method
    // anew.
    return getSSMAClient(tokenAuthenticatorProvider.get(), tokenRefreshInterceptorProvider.get());
  }

  public static NetworkModule_GetSSMAClientFactory create(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider) {
    return new NetworkModule_GetSSMAClientFactory(tokenAuthenticatorProvider, tokenRefreshInterceptorProvider);
  }

  /**
   * Callers that already hold the two objects can call this directly. It passes them through
   * unchanged and throws NullPointerException if the module returns null.
   */
  public static Retrofit getSSMAClient(TokenAuthenticator tokenAuthenticator,
      TokenRefreshInterceptor tokenRefreshInterceptor) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getSSMAClient(tokenAuthenticator, tokenRefreshInterceptor));
  }
}
