/*
 * Provides a Retrofit from NetworkModule.INSTANCE.getBrazeClient, which needs no inputs, so the
 * factory has no state and create() hands out one shared instance.
 */
package com.mellatra.android.data.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_GetBrazeClientFactory implements Factory<Retrofit> {
  @Override
  public Retrofit get() {
    return getBrazeClient();
  }

  public static NetworkModule_GetBrazeClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Retrofit getBrazeClient() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getBrazeClient());
  }

  // The JVM initializes this holder once, on first access, so INSTANCE is built lazily and every
  // create() returns it.
  private static final class InstanceHolder {
    static final NetworkModule_GetBrazeClientFactory INSTANCE = new NetworkModule_GetBrazeClientFactory();
  }
}
