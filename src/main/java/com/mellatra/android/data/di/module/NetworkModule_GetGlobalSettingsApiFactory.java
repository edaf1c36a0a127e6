/*
 * Builds a GlobalSettingsApi by resolving a Retrofit from its provider and delegating to
 * NetworkModule.INSTANCE.getGlobalSettingsApi on every get() call.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.settings.GlobalSettingsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_GetGlobalSettingsApiFactory implements Factory<GlobalSettingsApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetGlobalSettingsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GlobalSettingsApi get() {
    // Each invocation asks the provider again, so any reuse of objects comes from the provider or
    // NetworkModule, not from here.
    return getGlobalSettingsApi(retrofitProvider.get());
  }

  public static NetworkModule_GetGlobalSettingsApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetGlobalSettingsApiFactory(retrofitProvider);
  }

  public static GlobalSettingsApi getGlobalSettingsApi(Retrofit retrofit) {
    // A null from NetworkModule becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getGlobalSettingsApi(retrofit));
  }
}
