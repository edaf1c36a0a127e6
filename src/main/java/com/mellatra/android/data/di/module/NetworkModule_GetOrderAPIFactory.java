/*
 * Creates an OrderAPI by passing the Retrofit from retrofitProvider to
 * NetworkModule.INSTANCE.getOrderAPI, with checkNotNullFromProvides rejecting a null result.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.order.OrderAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetOrderAPIFactory implements Factory<OrderAPI> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetOrderAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OrderAPI get() {
    // Keeps no value between calls, so each get fetches a Retrofit again; which one it gets
    // depends on the binding wired to retrofitProvider.
    return getOrderAPI(retrofitProvider.get());
  }

  public static NetworkModule_GetOrderAPIFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetOrderAPIFactory(retrofitProvider);
  }

  public static OrderAPI getOrderAPI(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getOrderAPI(retrofit));
  }
}
