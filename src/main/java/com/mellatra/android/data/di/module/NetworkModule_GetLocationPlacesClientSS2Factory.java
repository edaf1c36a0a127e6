/*
 * Supplies a Retrofit to Dagger by combining a TokenAuthenticator, a TokenRefreshInterceptor and a
 * LocationInterceptor, each taken from its own provider, in
 * NetworkModule.INSTANCE.getLocationPlacesClientSS2. The component gets this factory from create
 * and calls get whenever a dependent needs the Retrofit. The static getLocationPlacesClientSS2
 * performs the same module call for callers that already hold the three objects. Because this
 * class stores no result, a shared Retrofit can only come from a scope placed around it.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.network.LocationInterceptor;
import com.mellatra.android.data.network.TokenAuthenticator;
import com.mellatra.android.data.network.TokenRefreshInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetLocationPlacesClientSS2Factory implements Factory<Retrofit> {
  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private final Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider;

  private final Provider<LocationInterceptor> locationInterceptorProvider;

  /**
   * Private, leaving create as the only entry point; the three providers are kept as given,
   * without validation.
   */
  private NetworkModule_GetLocationPlacesClientSS2Factory(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider,
      Provider<LocationInterceptor> locationInterceptorProvider) {
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.tokenRefreshInterceptorProvider = tokenRefreshInterceptorProvider;
    this.locationInterceptorProvider = locationInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    // The providers are resolved left to right; an exception from any of them stops the call
    // before the module method runs.
    return getLocationPlacesClientSS2(tokenAuthenticatorProvider.get(), tokenRefreshInterceptorProvider.get(), locationInterceptorProvider.get());
  }

  public static NetworkModule_GetLocationPlacesClientSS2Factory create(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider,
      Provider<LocationInterceptor> locationInterceptorProvider) {
    return new NetworkModule_GetLocationPlacesClientSS2Factory(tokenAuthenticatorProvider, tokenRefreshInterceptorProvider, locationInterceptorProvider);
  }

  public static Retrofit getLocationPlacesClientSS2(TokenAuthenticator tokenAuthenticator,
      TokenRefreshInterceptor tokenRefreshInterceptor, LocationInterceptor locationInterceptor) {
    // checkNotNullFromProvides throws a NullPointerException if the module method yields null, so
    // get either returns a Retrofit or fails.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getLocationPlacesClientSS2(tokenAuthenticator, tokenRefreshInterceptor, locationInterceptor));
  }
}
