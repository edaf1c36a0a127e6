/*
 * Builds a new StorageUtil from a Context supplied by Dagger each time get is called. create wraps
 * the provider, and newInstance calls the constructor directly. The Context is resolved only when
 * get runs, not when the factory is made.
 */
package com.mellatra.android.util.ui;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class StorageUtil_Factory implements Factory<StorageUtil> {
  private final Provider<Context> contextProvider;

  private StorageUtil_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StorageUtil get() {
    return newInstance(contextProvider.get());
  }

  public static StorageUtil_Factory create(Provider<Context> contextProvider) {
    return new StorageUtil_Factory(contextProvider);
  }

  public static StorageUtil newInstance(Context context) {
    return new StorageUtil(context);
  }
}
