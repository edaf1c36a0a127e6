/*
 * Produces an AllergensMenuApiSS2 by resolving a Retrofit instance and passing it to
 * getAllergensMenuAPISS2 on the static NetworkModule.INSTANCE. Which Retrofit instance arrives is
 * decided by the provider given to create(), not by this class.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.menu.menu_allergens_ss2.AllergensMenuApiSS2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetAllergensMenuAPISS2Factory implements Factory<AllergensMenuApiSS2> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetAllergensMenuAPISS2Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AllergensMenuApiSS2 get() {
    return getAllergensMenuAPISS2(retrofitProvider.get());
  }

  public static NetworkModule_GetAllergensMenuAPISS2Factory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetAllergensMenuAPISS2Factory(retrofitProvider);
  }

  public static AllergensMenuApiSS2 getAllergensMenuAPISS2(Retrofit retrofit) {
    // Static path used by get(); a null from the module raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getAllergensMenuAPISS2(retrofit));
  }
}
