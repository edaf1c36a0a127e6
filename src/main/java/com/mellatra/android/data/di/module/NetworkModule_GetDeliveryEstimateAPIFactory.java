/*
 * Produces a DeliveryEstimateAPI on every get() by fetching a Retrofit from its provider and
 * passing it to NetworkModule.INSTANCE.getDeliveryEstimateAPI, with a null result rejected.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.location.DeliveryEstimateAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_GetDeliveryEstimateAPIFactory implements Factory<DeliveryEstimateAPI> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetDeliveryEstimateAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DeliveryEstimateAPI get() {
    // A new Retrofit lookup happens per call; whether it returns the same instance depends on the
    // provider, not on this class.
    return getDeliveryEstimateAPI(retrofitProvider.get());
  }

  public static NetworkModule_GetDeliveryEstimateAPIFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetDeliveryEstimateAPIFactory(retrofitProvider);
  }

  public static DeliveryEstimateAPI getDeliveryEstimateAPI(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getDeliveryEstimateAPI(retrofit));
  }
}
