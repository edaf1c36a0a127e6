/*
 * Provides an OrderApiSS2 for Dagger by handing the Retrofit from retrofitProvider to
 * NetworkModule.INSTANCE.getOrderAPISS2; a null result becomes a NullPointerException.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.order.OrderApiSS2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetOrderAPISS2Factory implements Factory<OrderApiSS2> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetOrderAPISS2Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OrderApiSS2 get() {
    // Nothing is cached, so every call fetches a Retrofit from retrofitProvider and asks the
    // module for an OrderApiSS2 again, unless a scope wraps this binding.
    return getOrderAPISS2(retrofitProvider.get());
  }

  public static NetworkModule_GetOrderAPISS2Factory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetOrderAPISS2Factory(retrofitProvider);
  }

  public static OrderApiSS2 getOrderAPISS2(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getOrderAPISS2(retrofit));
  }
}
