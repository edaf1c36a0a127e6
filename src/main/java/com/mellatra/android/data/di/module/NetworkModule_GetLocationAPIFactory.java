/*
 * Turns the Retrofit from retrofitProvider into a LocationApi through
 * NetworkModule.INSTANCE.getLocationAPI and rejects a null result with checkNotNullFromProvides.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.location.LocationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetLocationAPIFactory implements Factory<LocationApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetLocationAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LocationApi get() {
    // Asks retrofitProvider on every call and keeps nothing, so which Retrofit is used depends
    // entirely on how that provider is bound and scoped.
    return getLocationAPI(retrofitProvider.get());
  }

  public static NetworkModule_GetLocationAPIFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetLocationAPIFactory(retrofitProvider);
  }

  public static LocationApi getLocationAPI(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getLocationAPI(retrofit));
  }
}
