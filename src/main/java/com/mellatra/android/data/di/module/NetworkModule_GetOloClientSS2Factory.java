/*
 * Provides the Retrofit that NetworkModule.INSTANCE.getOloClientSS2 builds from a
 * TokenAuthenticator and a TokenRefreshInterceptor, each taken from its own provider. The
 * component obtains this class with create and calls get on demand. Code that already holds both
 * objects can use the static getOloClientSS2.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.network.TokenAuthenticator;
import com.mellatra.android.data.network.TokenRefreshInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetOloClientSS2Factory implements Factory<Retrofit> {
  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private final Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider;

  private NetworkModule_GetOloClientSS2Factory(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider) {
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.tokenRefreshInterceptorProvider = tokenRefreshInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are queried on every call, authenticator first, and the module method runs
    // each time; sharing one Retrofit depends on an outer scope.
    return getOloClientSS2(tokenAuthenticatorProvider.get(), tokenRefreshInterceptorProvider.get());
  }

  public static NetworkModule_GetOloClientSS2Factory create(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider) {
    return new NetworkModule_GetOloClientSS2Factory(tokenAuthenticatorProvider, tokenRefreshInterceptorProvider);
  }

  public static Retrofit getOloClientSS2(TokenAuthenticator tokenAuthenticator,
      TokenRefreshInterceptor tokenRefreshInterceptor) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException, so
    // dependents never see null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getOloClientSS2(tokenAuthenticator, tokenRefreshInterceptor));
  }
}
