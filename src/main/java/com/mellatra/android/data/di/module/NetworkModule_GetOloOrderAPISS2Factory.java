/*
 * Provides an OloOrderApiSS2 by passing the Retrofit from retrofitProvider to
 * NetworkModule.INSTANCE.getOloOrderAPISS2, and fails with a NullPointerException through
 * checkNotNullFromProvides if the module returns null.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.order.OloOrderApiSS2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetOloOrderAPISS2Factory implements Factory<OloOrderApiSS2> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetOloOrderAPISS2Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OloOrderApiSS2 get() {
    // Nothing is stored between calls, so each get asks retrofitProvider again and builds a new
    // API object through the module, unless a scope wraps this binding.
    return getOloOrderAPISS2(retrofitProvider.get());
  }

  public static NetworkModule_GetOloOrderAPISS2Factory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetOloOrderAPISS2Factory(retrofitProvider);
  }

  public static OloOrderApiSS2 getOloOrderAPISS2(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getOloOrderAPISS2(retrofit));
  }
}
