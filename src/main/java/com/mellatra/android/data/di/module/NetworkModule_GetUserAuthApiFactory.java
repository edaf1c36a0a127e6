/*
 * Hands Dagger a UserAuthApi built by the NetworkModule singleton from a Retrofit; get() fetches
 * that Retrofit from its provider on every call and routes it through the static getUserAuthApi.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.authentication.api.UserAuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetUserAuthApiFactory implements Factory<UserAuthApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetUserAuthApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserAuthApi get() {
    return getUserAuthApi(retrofitProvider.get());
  }

  public static NetworkModule_GetUserAuthApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetUserAuthApiFactory(retrofitProvider);
  }

  public static UserAuthApi getUserAuthApi(Retrofit retrofit) {
    // A null result from the module method makes checkNotNullFromProvides throw a
    // NullPointerException instead of letting null be injected.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getUserAuthApi(retrofit));
  }
}
