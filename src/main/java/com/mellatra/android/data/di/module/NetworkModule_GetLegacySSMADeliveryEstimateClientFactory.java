/*
 * Builds a Retrofit for Dagger from three injected collaborators: a TokenAuthenticator, a
 * TokenRefreshInterceptor and a LocationInterceptor, which it hands to
 * NetworkModule.INSTANCE.getLegacySSMADeliveryEstimateClient. The component gets an instance
 * through create and calls get each time the binding is needed. Callers that already hold the
 * three objects can call the static getLegacySSMADeliveryEstimateClient and skip the providers.
 * This class caches nothing, so reuse of a single Retrofit has to come from a scope placed around
 * this factory.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.network.LocationInterceptor;
import com.mellatra.android.data.network.TokenAuthenticator;
import com.mellatra.android.data.network.TokenRefreshInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetLegacySSMADeliveryEstimateClientFactory implements Factory<Retrofit> {
  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private final Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider;

  private final Provider<LocationInterceptor> placesInterceptorProvider;

  /**
   * Private, so create is the only way to build one; the providers are stored exactly as passed,
   * with no null check.
   */
  private NetworkModule_GetLegacySSMADeliveryEstimateClientFactory(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider,
      Provider<LocationInterceptor> placesInterceptorProvider) {
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.tokenRefreshInterceptorProvider = tokenRefreshInterceptorProvider;
    this.placesInterceptorProvider = placesInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates arguments left to right, so the authenticator provider is queried first; if
    // any provider throws, the module method is never called.
    return getLegacySSMADeliveryEstimateClient(tokenAuthenticatorProvider.get(), tokenRefreshInterceptorProvider.get(), placesInterceptorProvider.get());
  }

  public static NetworkModule_GetLegacySSMADeliveryEstimateClientFactory create(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider,
      Provider<LocationInterceptor> placesInterceptorProvider) {
    return new NetworkModule_GetLegacySSMADeliveryEstimateClientFactory(tokenAuthenticatorProvider, tokenRefreshInterceptorProvider, placesInterceptorProvider);
  }

  public static Retrofit getLegacySSMADeliveryEstimateClient(TokenAuthenticator tokenAuthenticator,
      TokenRefreshInterceptor tokenRefreshInterceptor, LocationInterceptor placesInterceptor) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so no dependent ever receives a null Retrofit.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getLegacySSMADeliveryEstimateClient(tokenAuthenticator, tokenRefreshInterceptor, placesInterceptor));
  }
}
