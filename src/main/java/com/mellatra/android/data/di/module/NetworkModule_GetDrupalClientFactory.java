/*
 * Supplies the Retrofit returned by NetworkModule.INSTANCE.getDrupalClient, which takes no
 * dependencies, so this factory holds no fields.
 */
package com.mellatra.android.data.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_GetDrupalClientFactory implements Factory<Retrofit> {
  @Override
  public Retrofit get() {
    return getDrupalClient();
  }

  public static NetworkModule_GetDrupalClientFactory create() {
    // Returns the lazily created shared instance rather than a new factory, since a stateless
    // factory needs only one copy.
    return InstanceHolder.INSTANCE;
  }

  public static Retrofit getDrupalClient() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getDrupalClient());
  }

  private static final class InstanceHolder {
    static final NetworkModule_GetDrupalClientFactory INSTANCE = new NetworkModule_GetDrupalClientFactory();
  }
}
