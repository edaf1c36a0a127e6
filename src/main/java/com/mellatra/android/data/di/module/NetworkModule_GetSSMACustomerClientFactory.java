/*
 * Produces the Retrofit from NetworkModule.INSTANCE.getSSMACustomerClient. On get() it resolves a
 * TokenAuthenticator, then a TokenRefreshInterceptor, hands both to the module and rejects a null
 * result.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.network.TokenAuthenticator;
import com.mellatra.android.data.network.TokenRefreshInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetSSMACustomerClientFactory implements Factory<Retrofit> {
  /**
   * Stored as Providers, so resolution waits until get() and repeats on every call.
   */
  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private final Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider;

  private NetworkModule_GetSSMACustomerClientFactory(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider) {
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.tokenRefreshInterceptorProvider = tokenRefreshInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    // The authenticator is resolved before the interceptor because Java evaluates call arguments
    // left to right. A provider that throws stops the build before the module method is reached.
    return getSSMACustomerClient(tokenAuthenticatorProvider.get(), tokenRefreshInterceptorProvider.get());
  }

  public static NetworkModule_GetSSMACustomerClientFactory create(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider) {
    return new NetworkModule_GetSSMACustomerClientFactory(tokenAuthenticatorProvider, tokenRefreshInterceptorProvider);
  }

  public static Retrofit getSSMACustomerClient(TokenAuthenticator tokenAuthenticator,
      TokenRefreshInterceptor tokenRefreshInterceptor) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getSSMACustomerClient(tokenAuthenticator, tokenRefreshInterceptor));
  }
}
