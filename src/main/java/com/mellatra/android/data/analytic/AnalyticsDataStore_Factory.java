/*
 * Supplies AnalyticsDataStore objects built from a Context: create stores the context provider,
 * and each get asks it for a Context and passes it to newInstance, producing a new store on every
 * call.
 */
package com.mellatra.android.data.analytic;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AnalyticsDataStore_Factory implements Factory<AnalyticsDataStore> {
  private final Provider<Context> contextProvider;

  private AnalyticsDataStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsDataStore get() {
    return newInstance(contextProvider.get());
  }

  public static AnalyticsDataStore_Factory create(Provider<Context> contextProvider) {
    return new AnalyticsDataStore_Factory(contextProvider);
  }

  public static AnalyticsDataStore newInstance(Context context) {
    return new AnalyticsDataStore(context);
  }
}
