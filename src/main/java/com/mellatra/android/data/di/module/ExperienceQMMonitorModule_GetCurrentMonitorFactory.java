/*
 * Builds an ExperienceQMMonitor by passing an application Context to getCurrentMonitor on an
 * ExperienceQMMonitorModule instance that create() stores. get() resolves the Context each time
 * and delegates to the static getCurrentMonitor(), which makes the module call and rejects null.
 */
package com.mellatra.android.data.di.module;

import android.content.Context;

import com.mellatra.android.data.analytic.ExperienceQMMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ExperienceQMMonitorModule_GetCurrentMonitorFactory implements Factory<ExperienceQMMonitor> {
  /**
   * Module object supplied by the caller of create(); the same instance serves every get() call.
   */
  private final ExperienceQMMonitorModule module;

  private final Provider<Context> applicationContextProvider;

  private ExperienceQMMonitorModule_GetCurrentMonitorFactory(ExperienceQMMonitorModule module,
      Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public ExperienceQMMonitor get() {
    return getCurrentMonitor(module, applicationContextProvider.get());
  }

  public static ExperienceQMMonitorModule_GetCurrentMonitorFactory create(
      ExperienceQMMonitorModule module, Provider<Context> applicationContextProvider) {
    return new ExperienceQMMonitorModule_GetCurrentMonitorFactory(module, applicationContextProvider);
  }

  public static ExperienceQMMonitor getCurrentMonitor(ExperienceQMMonitorModule instance,
      Context applicationContext) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.getCurrentMonitor(applicationContext));
  }
}
