/*
 * Yields a ProductMenuApiSS2 by resolving a Retrofit from retrofitProvider on each get() and
 * delegating to NetworkModule.INSTANCE.getProductMenuAPISS2.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.menu.menu_ss2.ProductMenuApiSS2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetProductMenuAPISS2Factory implements Factory<ProductMenuApiSS2> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetProductMenuAPISS2Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProductMenuApiSS2 get() {
    return getProductMenuAPISS2(retrofitProvider.get());
  }

  public static NetworkModule_GetProductMenuAPISS2Factory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetProductMenuAPISS2Factory(retrofitProvider);
  }

  /**
   * Can be used without a factory instance when a Retrofit is already at hand. A null from the
   * module method raises NullPointerException instead of being returned.
   */
  public static ProductMenuApiSS2 getProductMenuAPISS2(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getProductMenuAPISS2(retrofit));
  }
}
