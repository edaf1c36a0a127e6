/*
 * Supplies DeviceIdDataStore objects from a Context: create keeps the context provider, and each
 * get resolves it and builds a new store through newInstance, so repeated calls never share a
 * store unless the caller keeps one.
 */
package com.mellatra.android.data.authentication;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeviceIdDataStore_Factory implements Factory<DeviceIdDataStore> {
  private final Provider<Context> contextProvider;

  private DeviceIdDataStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceIdDataStore get() {
    return newInstance(contextProvider.get());
  }

  public static DeviceIdDataStore_Factory create(Provider<Context> contextProvider) {
    return new DeviceIdDataStore_Factory(contextProvider);
  }

  public static DeviceIdDataStore newInstance(Context context) {
    return new DeviceIdDataStore(context);
  }
}
