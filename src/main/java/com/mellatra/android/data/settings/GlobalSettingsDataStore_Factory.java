/*
 * Implements Dagger's Factory for GlobalSettingsDataStore: each get call pulls a Context from the
 * stored provider and hands it to newInstance, which constructs a new store.
 */
package com.mellatra.android.data.settings;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GlobalSettingsDataStore_Factory implements Factory<GlobalSettingsDataStore> {
  private final Provider<Context> contextProvider;

  private GlobalSettingsDataStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GlobalSettingsDataStore get() {
    return newInstance(contextProvider.get());
  }

  /**
   * The constructor is private, so this is the only way to build the factory; the provider is kept
   * and queried only when get runs.
   */
  public static GlobalSettingsDataStore_Factory create(Provider<Context> contextProvider) {
    return new GlobalSettingsDataStore_Factory(contextProvider);
  }

  public static GlobalSettingsDataStore newInstance(Context context) {
    return new GlobalSettingsDataStore(context);
  }
}
