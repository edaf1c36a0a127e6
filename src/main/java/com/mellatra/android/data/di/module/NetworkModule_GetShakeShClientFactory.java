/*
 * Supplies the Retrofit from NetworkModule.INSTANCE.getShakeShClient, built from a
 * TokenAuthenticator and a TokenRefreshInterceptor that get() resolves from their providers. The
 * static getShakeShClient does the module call and the null check, so it can also be used with
 * objects already in hand.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.network.TokenAuthenticator;
import com.mellatra.android.data.network.TokenRefreshInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetShakeShClientFactory implements Factory<Retrofit> {
  /**
   * Resolved afresh on every get(); the factory keeps no Retrofit between calls.
   */
  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private final Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider;

  private NetworkModule_GetShakeShClientFactory(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider) {
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.tokenRefreshInterceptorProvider = tokenRefreshInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    return getShakeShClient(tokenAuthenticatorProvider.get(), tokenRefreshInterceptorProvider.get());
  }

  public static NetworkModule_GetShakeShClientFactory create(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider) {
    return new NetworkModule_GetShakeShClientFactory(tokenAuthenticatorProvider, tokenRefreshInterceptorProvider);
  }

  public static Retrofit getShakeShClient(TokenAuthenticator tokenAuthenticator,
      TokenRefreshInterceptor tokenRefreshInterceptor) {
    // A null from the module method throws NullPointerException here, so consumers never receive a
    // null Retrofit.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getShakeShClient(tokenAuthenticator, tokenRefreshInterceptor));
  }
}
