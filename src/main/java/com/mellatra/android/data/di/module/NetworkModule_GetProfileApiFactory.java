/*
 * Turns a Retrofit from the injected provider into a ProfileApi by calling
 * NetworkModule.INSTANCE.getProfileApi each time get() runs.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.profile.ProfileApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetProfileApiFactory implements Factory<ProfileApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetProfileApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProfileApi get() {
    return getProfileApi(retrofitProvider.get());
  }

  public static NetworkModule_GetProfileApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetProfileApiFactory(retrofitProvider);
  }

  public static ProfileApi getProfileApi(Retrofit retrofit) {
    // checkNotNullFromProvides passes a non-null result straight through and throws
    // NullPointerException on null, so a missing ProfileApi fails here at injection time.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getProfileApi(retrofit));
  }
}
