/*
 * Dagger Factory for ProfileApiSS2. It leaves all construction to
 * NetworkModule.INSTANCE.getProfileApiSS2 and feeds it the Retrofit resolved from
 * retrofitProvider.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.profile.ProfileApiSS2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetProfileApiSS2Factory implements Factory<ProfileApiSS2> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetProfileApiSS2Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProfileApiSS2 get() {
    // No result is cached here, so two get() calls run the module method twice. Any sharing of the
    // API object depends on what that method returns.
    return getProfileApiSS2(retrofitProvider.get());
  }

  public static NetworkModule_GetProfileApiSS2Factory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetProfileApiSS2Factory(retrofitProvider);
  }

  public static ProfileApiSS2 getProfileApiSS2(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getProfileApiSS2(retrofit));
  }
}
