/*
 * Builds a CommonApi from the graph's Retrofit by handing it to
 * NetworkModule.INSTANCE.getCommonApi each time get() runs.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.common.CommonApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_GetCommonApiFactory implements Factory<CommonApi> {
  // Held unresolved so the Retrofit is requested only when get() is called, not at construction.
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetCommonApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CommonApi get() {
    return getCommonApi(retrofitProvider.get());
  }

  public static NetworkModule_GetCommonApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetCommonApiFactory(retrofitProvider);
  }

  public static CommonApi getCommonApi(Retrofit retrofit) {
    // Fails with a NullPointerException instead of returning null when NetworkModule yields
    // nothing.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getCommonApi(retrofit));
  }
}
