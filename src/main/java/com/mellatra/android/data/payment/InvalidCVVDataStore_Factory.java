/*
 * Supplies InvalidCVVDataStore instances for Dagger from a single Context provider: create wraps
 * the provider, get resolves it on each call, and newInstance builds the store directly from a
 * given Context.
 */
package com.mellatra.android.data.payment;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InvalidCVVDataStore_Factory implements Factory<InvalidCVVDataStore> {
  private final Provider<Context> contextProvider;

  private InvalidCVVDataStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InvalidCVVDataStore get() {
    return newInstance(contextProvider.get());
  }

  public static InvalidCVVDataStore_Factory create(Provider<Context> contextProvider) {
    return new InvalidCVVDataStore_Factory(contextProvider);
  }

  public static InvalidCVVDataStore newInstance(Context context) {
    return new InvalidCVVDataStore(context);
  }
}
