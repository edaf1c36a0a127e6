/*
 * Supplies AnalyticsRepository objects, which need no dependencies, so create hands out one shared
 * factory while get still builds a new repository on every call.
 */
package com.mellatra.android.data.analytic;

import dagger.internal.Factory;

public final class AnalyticsRepository_Factory implements Factory<AnalyticsRepository> {
  @Override
  public AnalyticsRepository get() {
    return newInstance();
  }

  public static AnalyticsRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AnalyticsRepository newInstance() {
    return new AnalyticsRepository();
  }

  /**
   * The JVM initializes this holder class only on first access to INSTANCE, so the shared factory
   * is created lazily and exactly once.
   */
  private static final class InstanceHolder {
    static final AnalyticsRepository_Factory INSTANCE = new AnalyticsRepository_Factory();
  }
}
