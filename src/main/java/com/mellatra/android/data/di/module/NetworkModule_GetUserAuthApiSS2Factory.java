/*
 * Supplies UserAuthApiSS2 instances to Dagger by taking a Retrofit from the stored provider and
 * passing it to NetworkModule's single INSTANCE.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.authentication.api.UserAuthApiSS2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetUserAuthApiSS2Factory implements Factory<UserAuthApiSS2> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetUserAuthApiSS2Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserAuthApiSS2 get() {
    // Nothing is cached here, so each get() asks retrofitProvider again and calls the module
    // method again.
    return getUserAuthApiSS2(retrofitProvider.get());
  }

  public static NetworkModule_GetUserAuthApiSS2Factory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetUserAuthApiSS2Factory(retrofitProvider);
  }

  public static UserAuthApiSS2 getUserAuthApiSS2(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null API.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getUserAuthApiSS2(retrofit));
  }
}
