/*
 * Turns a Retrofit from the graph into a BrazeApi by passing it to
 * NetworkModule.INSTANCE.getBrazeAPI on each get() call. The static getBrazeAPI lets callers that
 * already hold a Retrofit skip the provider, and a null result fails there.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.braze.BrazeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_GetBrazeAPIFactory implements Factory<BrazeApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetBrazeAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BrazeApi get() {
    return getBrazeAPI(retrofitProvider.get());
  }

  public static NetworkModule_GetBrazeAPIFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetBrazeAPIFactory(retrofitProvider);
  }

  public static BrazeApi getBrazeAPI(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getBrazeAPI(retrofit));
  }
}
