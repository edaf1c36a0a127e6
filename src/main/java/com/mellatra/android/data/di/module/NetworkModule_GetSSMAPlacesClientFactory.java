/*
 * Supplies the Retrofit built by NetworkModule.INSTANCE.getSSMAPlacesClient, which, unlike the
 * other client factories here, also takes a LocationInterceptor. get() resolves the
 * TokenAuthenticator, TokenRefreshInterceptor and LocationInterceptor from their providers in that
 * order and passes all three to the module method. A null result raises NullPointerException
 * instead of being injected.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.network.LocationInterceptor;
import com.mellatra.android.data.network.TokenAuthenticator;
import com.mellatra.android.data.network.TokenRefreshInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetSSMAPlacesClientFactory implements Factory<Retrofit> {
  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private final Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider;

  /**
   * The third dependency. It is held unresolved like the other two and fetched again on every
   * get().
   */
  private final Provider<LocationInterceptor> locationInterceptorProvider;

  private NetworkModule_GetSSMAPlacesClientFactory(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider,
      Provider<LocationInterceptor> locationInterceptorProvider) {
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.tokenRefreshInterceptorProvider = tokenRefreshInterceptorProvider;
    this.locationInterceptorProvider = locationInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    // Arguments are evaluated left to right, so a failure in the location provider is reached only
    // after both token objects have been resolved.
    return getSSMAPlacesClient(tokenAuthenticatorProvider.get(), tokenRefreshInterceptorProvider.get(), locationInterceptorProvider.get());
  }

  public static NetworkModule_GetSSMAPlacesClientFactory create(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider,
      Provider<LocationInterceptor> locationInterceptorProvider) {
    return new NetworkModule_GetSSMAPlacesClientFactory(tokenAuthenticatorProvider, tokenRefreshInterceptorProvider, locationInterceptorProvider);
  }

  /**
   * Passes the three arguments to the module method in the same order: authenticator, refresh
   * interceptor, then location interceptor.
   */
  public static Retrofit getSSMAPlacesClient(TokenAuthenticator tokenAuthenticator,
      TokenRefreshInterceptor tokenRefreshInterceptor, LocationInterceptor locationInterceptor) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getSSMAPlacesClient(tokenAuthenticator, tokenRefreshInterceptor, locationInterceptor));
  }
}
