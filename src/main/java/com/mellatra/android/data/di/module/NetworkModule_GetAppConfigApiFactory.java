/*
 * Supplies an AppConfigApi to Dagger. get() takes a Retrofit from the stored provider and passes
 * it to NetworkModule.INSTANCE.getAppConfigApi. A null result from that module method is rejected
 * by Preconditions.checkNotNullFromProvides.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.appConfig.AppConfigApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetAppConfigApiFactory implements Factory<AppConfigApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_GetAppConfigApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AppConfigApi get() {
    // Nothing is cached here, so each call asks the provider for a Retrofit again and calls the
    // module method again.
    return getAppConfigApi(retrofitProvider.get());
  }

  public static NetworkModule_GetAppConfigApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetAppConfigApiFactory(retrofitProvider);
  }

  public static AppConfigApi getAppConfigApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getAppConfigApi(retrofit));
  }
}
