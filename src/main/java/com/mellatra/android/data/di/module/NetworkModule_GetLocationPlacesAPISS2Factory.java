/*
 * Provides a LocationPlacesApiSS2 from the Retrofit that retrofitProvider supplies, through
 * NetworkModule.INSTANCE.getLocationPlacesAPISS2. A null return is turned into a
 * NullPointerException by checkNotNullFromProvides.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.location.LocationPlacesApiSS2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetLocationPlacesAPISS2Factory implements Factory<LocationPlacesApiSS2> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetLocationPlacesAPISS2Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LocationPlacesApiSS2 get() {
    // Nothing is cached here, so each call fetches a Retrofit from retrofitProvider and asks the
    // module for a new LocationPlacesApiSS2; reuse depends on the binding's scope.
    return getLocationPlacesAPISS2(retrofitProvider.get());
  }

  public static NetworkModule_GetLocationPlacesAPISS2Factory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetLocationPlacesAPISS2Factory(retrofitProvider);
  }

  public static LocationPlacesApiSS2 getLocationPlacesAPISS2(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getLocationPlacesAPISS2(retrofit));
  }
}
