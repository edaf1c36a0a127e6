/*
 * Provides an OloUserAccountApiSS2 by handing the Retrofit from retrofitProvider to
 * NetworkModule.INSTANCE.getOloUserAccountAPISS2. checkNotNullFromProvides raises a
 * NullPointerException if the module returns null.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.authentication.api.OloUserAccountApiSS2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetOloUserAccountAPISS2Factory implements Factory<OloUserAccountApiSS2> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetOloUserAccountAPISS2Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OloUserAccountApiSS2 get() {
    // Each call queries retrofitProvider and calls the module method again because this class
    // caches nothing; any sharing of one instance has to come from an outer scope.
    return getOloUserAccountAPISS2(retrofitProvider.get());
  }

  public static NetworkModule_GetOloUserAccountAPISS2Factory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetOloUserAccountAPISS2Factory(retrofitProvider);
  }

  public static OloUserAccountApiSS2 getOloUserAccountAPISS2(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getOloUserAccountAPISS2(retrofit));
  }
}
