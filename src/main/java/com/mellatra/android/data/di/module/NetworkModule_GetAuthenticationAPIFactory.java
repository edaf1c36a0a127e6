/*
 * Supplies an AuthenticationApi to Dagger. get() takes a Retrofit from the stored provider and
 * hands it to the static getAuthenticationAPI, which delegates to NetworkModule.INSTANCE and
 * throws if that returns null.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.authentication.api.AuthenticationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetAuthenticationAPIFactory implements Factory<AuthenticationApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_GetAuthenticationAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthenticationApi get() {
    return getAuthenticationAPI(retrofitProvider.get());
  }

  /**
   * This only wraps the provider. No Retrofit is fetched until get() runs.
   */
  public static NetworkModule_GetAuthenticationAPIFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetAuthenticationAPIFactory(retrofitProvider);
  }

  /**
   * Callers with a Retrofit already in hand can use this directly and skip the provider. A null
   * from the module method still causes a throw.
   */
  public static AuthenticationApi getAuthenticationAPI(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getAuthenticationAPI(retrofit));
  }
}
