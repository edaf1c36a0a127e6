/*
 * Creates a GiftCardAPI from the graph's Retrofit through NetworkModule.INSTANCE.getGiftCardAPI
 * each time get() runs; this class caches nothing.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.payment.GiftCardAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_GetGiftCardAPIFactory implements Factory<GiftCardAPI> {
  // Resolved per get() call rather than in the constructor.
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetGiftCardAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GiftCardAPI get() {
    return getGiftCardAPI(retrofitProvider.get());
  }

  public static NetworkModule_GetGiftCardAPIFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetGiftCardAPIFactory(retrofitProvider);
  }

  // Public so code holding a Retrofit can build the API with the same non-null guarantee as the
  // graph.
  public static GiftCardAPI getGiftCardAPI(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getGiftCardAPI(retrofit));
  }
}
