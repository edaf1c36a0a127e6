/*
 * Provides the Retrofit returned by NetworkModule.INSTANCE.getRetrofitClientAllergensSS2. On each
 * get() it feeds that method a TokenAuthenticator and a TokenRefreshInterceptor pulled from
 * providers. Its shape matches the allergens factory above; only the module method it calls
 * differs.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.network.TokenAuthenticator;
import com.mellatra.android.data.network.TokenRefreshInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetRetrofitClientAllergensSS2Factory implements Factory<Retrofit> {
  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private final Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider;

  private NetworkModule_GetRetrofitClientAllergensSS2Factory(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider) {
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.tokenRefreshInterceptorProvider = tokenRefreshInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    return getRetrofitClientAllergensSS2(tokenAuthenticatorProvider.get(), tokenRefreshInterceptorProvider.get());
  }

  /**
   * The private constructor makes this the sole entry point. It only stores the two providers and
   * resolves neither.
   */
  public static NetworkModule_GetRetrofitClientAllergensSS2Factory create(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider) {
    return new NetworkModule_GetRetrofitClientAllergensSS2Factory(tokenAuthenticatorProvider, tokenRefreshInterceptorProvider);
  }

  public static Retrofit getRetrofitClientAllergensSS2(TokenAuthenticator tokenAuthenticator,
      TokenRefreshInterceptor tokenRefreshInterceptor) {
    // Neither argument is checked here; only the returned Retrofit is, and a null one throws
    // NullPointerException before it can reach any consumer.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getRetrofitClientAllergensSS2(tokenAuthenticator, tokenRefreshInterceptor));
  }
}
