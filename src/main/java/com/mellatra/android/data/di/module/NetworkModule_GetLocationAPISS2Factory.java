/*
 * Provides a LocationApiSS2 by passing the Retrofit from retrofitProvider to
 * NetworkModule.INSTANCE.getLocationAPISS2; a null result raises a NullPointerException through
 * checkNotNullFromProvides.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.location.LocationApiSS2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetLocationAPISS2Factory implements Factory<LocationApiSS2> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetLocationAPISS2Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LocationApiSS2 get() {
    // Keeps no result, so every call queries retrofitProvider again and calls the module method
    // again; any reuse depends on the scope of this binding.
    return getLocationAPISS2(retrofitProvider.get());
  }

  public static NetworkModule_GetLocationAPISS2Factory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetLocationAPISS2Factory(retrofitProvider);
  }

  public static LocationApiSS2 getLocationAPISS2(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getLocationAPISS2(retrofit));
  }
}
