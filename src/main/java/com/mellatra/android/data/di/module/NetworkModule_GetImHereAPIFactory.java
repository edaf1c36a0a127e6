/*
 * Produces an ImHereAPI by handing the provider's Retrofit to NetworkModule.INSTANCE.getImHereAPI
 * on each get(), with null results rejected.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.order.ImHereAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_GetImHereAPIFactory implements Factory<ImHereAPI> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetImHereAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ImHereAPI get() {
    return getImHereAPI(retrofitProvider.get());
  }

  // Stores the provider without resolving it; the Retrofit is requested only when get() is called.
  public static NetworkModule_GetImHereAPIFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetImHereAPIFactory(retrofitProvider);
  }

  public static ImHereAPI getImHereAPI(Retrofit retrofit) {
    // Shared by get() and direct callers, keeping a single null-check path.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getImHereAPI(retrofit));
  }
}
