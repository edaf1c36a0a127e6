/*
 * Builds BraveMexInterceptor objects from an ExperienceMonitor provider for dependency injection.
 */
package com.mellatra.android.data.network;

import com.mellatra.android.data.analytic.ExperienceMonitor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new BraveMexInterceptor; any sharing must come from the scope that holds
 * this factory.
 */
public final class BraveMexInterceptor_Factory implements Factory<BraveMexInterceptor> {
  private final Provider<ExperienceMonitor> experienceMonitorProvider;

  public BraveMexInterceptor_Factory(Provider<ExperienceMonitor> experienceMonitorProvider) {
    this.experienceMonitorProvider = experienceMonitorProvider;
  }

  @Override
  public BraveMexInterceptor get() {
    // The monitor is fetched from the provider on each call, so interceptors share one monitor
    // only if that provider returns the same one.
    return newInstance(experienceMonitorProvider.get());
  }

  public static BraveMexInterceptor_Factory create(
      Provider<ExperienceMonitor> experienceMonitorProvider) {
    return new BraveMexInterceptor_Factory(experienceMonitorProvider);
  }

  /**
   * Direct constructor call for callers that already hold a monitor.
   */
  public static BraveMexInterceptor newInstance(ExperienceMonitor experienceMonitor) {
    return new BraveMexInterceptor(experienceMonitor);
  }
}
