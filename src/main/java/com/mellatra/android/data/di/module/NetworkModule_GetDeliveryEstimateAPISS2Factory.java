/*
 * Produces a DeliveryEstimateApiSS2 from a Retrofit supplied by the graph, delegating construction
 * to NetworkModule.INSTANCE.getDeliveryEstimateAPISS2 on each get() call.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.location.DeliveryEstimateApiSS2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_GetDeliveryEstimateAPISS2Factory implements Factory<DeliveryEstimateApiSS2> {
  // The only reference the factory keeps; it is resolved on demand, so the Retrofit is not
  // requested until an instance is actually asked for.
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetDeliveryEstimateAPISS2Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DeliveryEstimateApiSS2 get() {
    return getDeliveryEstimateAPISS2(retrofitProvider.get());
  }

  public static NetworkModule_GetDeliveryEstimateAPISS2Factory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetDeliveryEstimateAPISS2Factory(retrofitProvider);
  }

  public static DeliveryEstimateApiSS2 getDeliveryEstimateAPISS2(Retrofit retrofit) {
    // A null from NetworkModule surfaces here as a NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getDeliveryEstimateAPISS2(retrofit));
  }
}
