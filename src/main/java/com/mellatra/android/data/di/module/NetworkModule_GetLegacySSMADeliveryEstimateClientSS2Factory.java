/*
 * Supplies Dagger with the Retrofit that
 * NetworkModule.INSTANCE.getLegacySSMADeliveryEstimateClientSS2 creates from a TokenAuthenticator,
 * a TokenRefreshInterceptor and a LocationInterceptor. Each of the three comes from its own
 * provider. The component builds this class with create and calls get on demand. The static
 * getLegacySSMADeliveryEstimateClientSS2 runs the same module call directly for code that already
 * holds the three objects. No result is kept, so every get call resolves all three providers again
 * and asks the module for a Retrofit again.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.network.LocationInterceptor;
import com.mellatra.android.data.network.TokenAuthenticator;
import com.mellatra.android.data.network.TokenRefreshInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetLegacySSMADeliveryEstimateClientSS2Factory implements Factory<Retrofit> {
  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private final Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider;

  private final Provider<LocationInterceptor> placesInterceptorProvider;

  /**
   * Only create calls this constructor; a null provider is not caught here and only fails later,
   * inside get.
   */
  private NetworkModule_GetLegacySSMADeliveryEstimateClientSS2Factory(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider,
      Provider<LocationInterceptor> placesInterceptorProvider) {
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.tokenRefreshInterceptorProvider = tokenRefreshInterceptorProvider;
    this.placesInterceptorProvider = placesInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    // The three providers are resolved in parameter order, authenticator, refresh interceptor,
    // then location interceptor, before the module method runs.
    return getLegacySSMADeliveryEstimateClientSS2(tokenAuthenticatorProvider.get(), tokenRefreshInterceptorProvider.get(), placesInterceptorProvider.get());
  }

  public static NetworkModule_GetLegacySSMADeliveryEstimateClientSS2Factory create(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider,
      Provider<LocationInterceptor> placesInterceptorProvider) {
    return new NetworkModule_GetLegacySSMADeliveryEstimateClientSS2Factory(tokenAuthenticatorProvider, tokenRefreshInterceptorProvider, placesInterceptorProvider);
  }

  public static Retrofit getLegacySSMADeliveryEstimateClientSS2(
      TokenAuthenticator tokenAuthenticator, TokenRefreshInterceptor tokenRefreshInterceptor,
      LocationInterceptor placesInterceptor) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException
    // rather than passing null to dependents.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getLegacySSMADeliveryEstimateClientSS2(tokenAuthenticator, tokenRefreshInterceptor, placesInterceptor));
  }
}
