/*
 * Creates a DrupalApi by resolving a Retrofit and passing it to
 * NetworkModule.INSTANCE.getDrupalAPI whenever get() is called.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.drupal.DrupalApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_GetDrupalAPIFactory implements Factory<DrupalApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetDrupalAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DrupalApi get() {
    // Delegates to the static method so graph calls and direct callers share the same null check.
    return getDrupalAPI(retrofitProvider.get());
  }

  // Wraps the provider without calling it, so creating the factory resolves nothing.
  public static NetworkModule_GetDrupalAPIFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetDrupalAPIFactory(retrofitProvider);
  }

  public static DrupalApi getDrupalAPI(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getDrupalAPI(retrofit));
  }
}
