/*
 * Supplies the Retrofit built by NetworkModule.INSTANCE.getRetrofitClientAllergens from a
 * TokenAuthenticator and a TokenRefreshInterceptor. Each is resolved from its own provider when
 * get() runs. A null return from the module method becomes a NullPointerException rather than
 * being injected.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.network.TokenAuthenticator;
import com.mellatra.android.data.network.TokenRefreshInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetRetrofitClientAllergensFactory implements Factory<Retrofit> {
  /**
   * Both providers stay unresolved until get(), so building the factory triggers no lookup.
   */
  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private final Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider;

  private NetworkModule_GetRetrofitClientAllergensFactory(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider) {
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.tokenRefreshInterceptorProvider = tokenRefreshInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    // Arguments are evaluated left to right: the authenticator is obtained first, then the
    // interceptor, and only then does the module method run.
    return getRetrofitClientAllergens(tokenAuthenticatorProvider.get(), tokenRefreshInterceptorProvider.get());
  }

  public static NetworkModule_GetRetrofitClientAllergensFactory create(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider) {
    return new NetworkModule_GetRetrofitClientAllergensFactory(tokenAuthenticatorProvider, tokenRefreshInterceptorProvider);
  }

  public static Retrofit getRetrofitClientAllergens(TokenAuthenticator tokenAuthenticator,
      TokenRefreshInterceptor tokenRefreshInterceptor) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getRetrofitClientAllergens(tokenAuthenticator, tokenRefreshInterceptor));
  }
}
