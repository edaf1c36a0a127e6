/*
 * Produces an AllergensMenuApi from a Retrofit instance by calling getAllergensMenuAPI on the
 * static NetworkModule.INSTANCE; the Retrofit provider is resolved again on every get() call, and
 * no result is kept.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.menu.AllergensMenuApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetAllergensMenuAPIFactory implements Factory<AllergensMenuApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetAllergensMenuAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AllergensMenuApi get() {
    return getAllergensMenuAPI(retrofitProvider.get());
  }

  public static NetworkModule_GetAllergensMenuAPIFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetAllergensMenuAPIFactory(retrofitProvider);
  }

  public static AllergensMenuApi getAllergensMenuAPI(Retrofit retrofit) {
    // A null result from the module is rejected with NullPointerException before it reaches the
    // injection site.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getAllergensMenuAPI(retrofit));
  }
}
