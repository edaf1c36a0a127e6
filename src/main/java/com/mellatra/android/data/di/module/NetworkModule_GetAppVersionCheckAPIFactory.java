/*
 * Supplies an AppVersionCheckApi by resolving a Retrofit instance and giving it to
 * getAppVersionCheckAPI on the static NetworkModule.INSTANCE; each get() call repeats both steps,
 * since nothing is cached.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.appVersionCheck.AppVersionCheckApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetAppVersionCheckAPIFactory implements Factory<AppVersionCheckApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetAppVersionCheckAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AppVersionCheckApi get() {
    return getAppVersionCheckAPI(retrofitProvider.get());
  }

  public static NetworkModule_GetAppVersionCheckAPIFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetAppVersionCheckAPIFactory(retrofitProvider);
  }

  public static AppVersionCheckApi getAppVersionCheckAPI(Retrofit retrofit) {
    // checkNotNullFromProvides makes a null from the module fail with NullPointerException instead
    // of being injected.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getAppVersionCheckAPI(retrofit));
  }
}
