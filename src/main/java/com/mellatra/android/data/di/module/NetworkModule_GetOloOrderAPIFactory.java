/*
 * Creates an OloOrderApi by giving the Retrofit from retrofitProvider to
 * NetworkModule.INSTANCE.getOloOrderAPI; checkNotNullFromProvides turns a null result into a
 * NullPointerException.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.order.OloOrderApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetOloOrderAPIFactory implements Factory<OloOrderApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetOloOrderAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OloOrderApi get() {
    // Fetches a Retrofit on every call and caches nothing, so the result depends on how
    // retrofitProvider is bound and scoped.
    return getOloOrderAPI(retrofitProvider.get());
  }

  public static NetworkModule_GetOloOrderAPIFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetOloOrderAPIFactory(retrofitProvider);
  }

  public static OloOrderApi getOloOrderAPI(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getOloOrderAPI(retrofit));
  }
}
