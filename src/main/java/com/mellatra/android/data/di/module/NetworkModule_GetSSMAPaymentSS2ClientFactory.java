/*
 * Provides the Retrofit made by NetworkModule.INSTANCE.getSSMAPaymentSS2Client from a
 * TokenAuthenticator and a TokenRefreshInterceptor. Both are taken from their providers each time
 * get() is called.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.network.TokenAuthenticator;
import com.mellatra.android.data.network.TokenRefreshInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetSSMAPaymentSS2ClientFactory implements Factory<Retrofit> {
  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  /**
   * Like tokenAuthenticatorProvider, it stays unresolved until get(); the constructor only stores
   * it.
   */
  private final Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider;

  private NetworkModule_GetSSMAPaymentSS2ClientFactory(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider) {
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.tokenRefreshInterceptorProvider = tokenRefreshInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    return getSSMAPaymentSS2Client(tokenAuthenticatorProvider.get(), tokenRefreshInterceptorProvider.get());
  }

  /**
   * The only way to build this factory, since the constructor is private. No provider is called
   * and no argument is checked at this point.
   */
  public static NetworkModule_GetSSMAPaymentSS2ClientFactory create(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider) {
    return new NetworkModule_GetSSMAPaymentSS2ClientFactory(tokenAuthenticatorProvider, tokenRefreshInterceptorProvider);
  }

  public static Retrofit getSSMAPaymentSS2Client(TokenAuthenticator tokenAuthenticator,
      TokenRefreshInterceptor tokenRefreshInterceptor) {
    // checkNotNullFromProvides returns the Retrofit unchanged when it is non-null and throws
    // NullPointerException otherwise.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getSSMAPaymentSS2Client(tokenAuthenticator, tokenRefreshInterceptor));
  }
}
