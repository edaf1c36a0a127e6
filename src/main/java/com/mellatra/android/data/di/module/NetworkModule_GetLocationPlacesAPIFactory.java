/*
 * Builds a LocationPlacesApi for Dagger by handing the Retrofit from retrofitProvider to
 * NetworkModule.INSTANCE.getLocationPlacesAPI. checkNotNullFromProvides makes a null return fail
 * fast instead of reaching dependents.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.location.LocationPlacesApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetLocationPlacesAPIFactory implements Factory<LocationPlacesApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetLocationPlacesAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LocationPlacesApi get() {
    // The Retrofit used is whatever binding the component wires to retrofitProvider; it is fetched
    // again on each call because this class holds no cached value.
    return getLocationPlacesAPI(retrofitProvider.get());
  }

  public static NetworkModule_GetLocationPlacesAPIFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetLocationPlacesAPIFactory(retrofitProvider);
  }

  public static LocationPlacesApi getLocationPlacesAPI(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getLocationPlacesAPI(retrofit));
  }
}
