/*
 * Supplies ExperienceMonitor instances to dependency injection by calling the module's
 * getCurrentMonitor with an application Context and a CoroutineDispatcher taken from providers.
 */
package com.mellatra.android.data.di.module;

import android.content.Context;

import com.mellatra.android.data.analytic.ExperienceMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ExperienceMonitorModule_GetCurrentMonitorFactory implements Factory<ExperienceMonitor> {
  private final ExperienceMonitorModule module;

  private final Provider<Context> applicationContextProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public ExperienceMonitorModule_GetCurrentMonitorFactory(ExperienceMonitorModule module,
      Provider<Context> applicationContextProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public ExperienceMonitor get() {
    // Both providers are resolved and the module method runs on every call; whether results are
    // shared depends on the module and the enclosing scope.
    return getCurrentMonitor(module, applicationContextProvider.get(), dispatcherProvider.get());
  }

  public static ExperienceMonitorModule_GetCurrentMonitorFactory create(
      ExperienceMonitorModule module, Provider<Context> applicationContextProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ExperienceMonitorModule_GetCurrentMonitorFactory(module, applicationContextProvider, dispatcherProvider);
  }

  /**
   * Static path for callers that already hold the values. If the module method returns null,
   * checkNotNullFromProvides throws a NullPointerException instead of returning it.
   */
  public static ExperienceMonitor getCurrentMonitor(ExperienceMonitorModule instance,
      Context applicationContext, CoroutineDispatcher dispatcher) {
    return Preconditions.checkNotNullFromProvides(instance.getCurrentMonitor(applicationContext, dispatcher));
  }
}
