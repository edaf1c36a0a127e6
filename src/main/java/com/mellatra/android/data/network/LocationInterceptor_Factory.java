/*
 * Supplies LocationInterceptor objects, which need no dependencies; create() always returns one
 * shared factory, yet every get() builds a new interceptor.
 */
package com.mellatra.android.data.network;

import dagger.internal.Factory;

public final class LocationInterceptor_Factory implements Factory<LocationInterceptor> {
  @Override
  public LocationInterceptor get() {
    return newInstance();
  }

  public static LocationInterceptor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LocationInterceptor newInstance() {
    return new LocationInterceptor();
  }

  /**
   * Holder class: the JVM initializes it, and so builds INSTANCE once, on the first create() call.
   */
  private static final class InstanceHolder {
    static final LocationInterceptor_Factory INSTANCE = new LocationInterceptor_Factory();
  }
}
