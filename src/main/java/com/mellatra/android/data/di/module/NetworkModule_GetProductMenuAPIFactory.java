/*
 * Builds a ProductMenuApi on request. get() takes a Retrofit from the stored provider and runs it
 * through NetworkModule.INSTANCE.getProductMenuAPI.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.menu.ProductMenuApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetProductMenuAPIFactory implements Factory<ProductMenuApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetProductMenuAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProductMenuApi get() {
    return getProductMenuAPI(retrofitProvider.get());
  }

  /**
   * The constructor is private, so this is the only way to obtain the factory. The provider is
   * stored unchanged and is not called until get().
   */
  public static NetworkModule_GetProductMenuAPIFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetProductMenuAPIFactory(retrofitProvider);
  }

  public static ProductMenuApi getProductMenuAPI(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getProductMenuAPI(retrofit));
  }
}
