/*
 * Yields a FreedomPayHPCAPI on each get() by passing the Retrofit from its provider to
 * NetworkModule.INSTANCE.getFreedomPayHPCAPI and rejecting a null result.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.payment.FreedomPayHPCAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_GetFreedomPayHPCAPIFactory implements Factory<FreedomPayHPCAPI> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetFreedomPayHPCAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FreedomPayHPCAPI get() {
    return getFreedomPayHPCAPI(retrofitProvider.get());
  }

  // The only entry point for construction; the provider is stored as is and not called until
  // get().
  public static NetworkModule_GetFreedomPayHPCAPIFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetFreedomPayHPCAPIFactory(retrofitProvider);
  }

  public static FreedomPayHPCAPI getFreedomPayHPCAPI(Retrofit retrofit) {
    // checkNotNullFromProvides returns its argument unchanged when it is not null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getFreedomPayHPCAPI(retrofit));
  }
}
