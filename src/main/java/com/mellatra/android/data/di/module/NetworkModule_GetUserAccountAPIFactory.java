/*
 * Builds a UserAccountApi for Dagger from a Retrofit. get() takes the Retrofit from the stored
 * provider, lets NetworkModule.INSTANCE.getUserAccountAPI build the API and rejects a null result
 * through Preconditions.checkNotNullFromProvides.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.authentication.api.UserAccountApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetUserAccountAPIFactory implements Factory<UserAccountApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_GetUserAccountAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserAccountApi get() {
    // Each call goes through the provider and the module method again, because this class holds no
    // instance of its own.
    return getUserAccountAPI(retrofitProvider.get());
  }

  public static NetworkModule_GetUserAccountAPIFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetUserAccountAPIFactory(retrofitProvider);
  }

  public static UserAccountApi getUserAccountAPI(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getUserAccountAPI(retrofit));
  }
}
