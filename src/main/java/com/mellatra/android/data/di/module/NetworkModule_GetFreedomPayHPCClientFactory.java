/*
 * Provides the Retrofit built by NetworkModule.INSTANCE.getFreedomPayHPCClient; with no inputs,
 * the factory is stateless and shared.
 */
package com.mellatra.android.data.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_GetFreedomPayHPCClientFactory implements Factory<Retrofit> {
  @Override
  public Retrofit get() {
    return getFreedomPayHPCClient();
  }

  public static NetworkModule_GetFreedomPayHPCClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Retrofit getFreedomPayHPCClient() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getFreedomPayHPCClient());
  }

  // The JVM initializes this holder once, on the first create() call, so INSTANCE is created
  // lazily and only once.
  private static final class InstanceHolder {
    static final NetworkModule_GetFreedomPayHPCClientFactory INSTANCE = new NetworkModule_GetFreedomPayHPCClientFactory();
  }
}
