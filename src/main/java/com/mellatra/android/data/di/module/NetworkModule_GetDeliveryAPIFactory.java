/*
 * Yields a DeliveryAPI by resolving the Retrofit provider and passing the result to
 * NetworkModule.INSTANCE.getDeliveryAPI; nothing is stored between calls.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.location.DeliveryAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_GetDeliveryAPIFactory implements Factory<DeliveryAPI> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetDeliveryAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DeliveryAPI get() {
    return getDeliveryAPI(retrofitProvider.get());
  }

  // The only way to build this factory, since the constructor is private; it stores the provider
  // and does no other work.
  public static NetworkModule_GetDeliveryAPIFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetDeliveryAPIFactory(retrofitProvider);
  }

  // Callable directly with a Retrofit already in hand; a null result becomes a
  // NullPointerException.
  public static DeliveryAPI getDeliveryAPI(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getDeliveryAPI(retrofit));
  }
}
