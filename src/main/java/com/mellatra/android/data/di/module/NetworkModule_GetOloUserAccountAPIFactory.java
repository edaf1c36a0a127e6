/*
 * Produces an OloUserAccountApi for Dagger from the Retrofit that retrofitProvider supplies,
 * through NetworkModule.INSTANCE.getOloUserAccountAPI. A null return fails fast in
 * checkNotNullFromProvides instead of reaching a dependent.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.authentication.api.OloUserAccountApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetOloUserAccountAPIFactory implements Factory<OloUserAccountApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetOloUserAccountAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OloUserAccountApi get() {
    // The Retrofit is looked up again on each call and no result is kept, so which client backs
    // the API depends only on the binding behind retrofitProvider.
    return getOloUserAccountAPI(retrofitProvider.get());
  }

  public static NetworkModule_GetOloUserAccountAPIFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetOloUserAccountAPIFactory(retrofitProvider);
  }

  public static OloUserAccountApi getOloUserAccountAPI(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getOloUserAccountAPI(retrofit));
  }
}
