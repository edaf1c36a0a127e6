/*
 * Supplies the Analytics dependency by passing five resolved values to the getMParticle method of
 * a stored AnalyticModule: an application Context, an AnalyticsDataStore, a CoroutineDispatcher,
 * an ExperienceQMMonitor and an AnalyticsRepository. create() captures the module and the
 * providers, and get() resolves the providers each time it is called. The static getMParticle()
 * performs the module call and rejects a null result. This class caches nothing.
 */
package com.mellatra.android.data.di.module;

import android.content.Context;

import com.mellatra.android.data.analytic.Analytics;
import com.mellatra.android.data.analytic.AnalyticsDataStore;
import com.mellatra.android.data.analytic.AnalyticsRepository;
import com.mellatra.android.data.analytic.ExperienceQMMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AnalyticModule_GetMParticleFactory implements Factory<Analytics> {
  private final AnalyticModule module;

  /**
   * Named for an application Context; the factory passes on whatever Context the provider returns
   * without checking it.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<AnalyticsDataStore> analyticsDataStoreProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<ExperienceQMMonitor> experienceQMMonitorProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  private AnalyticModule_GetMParticleFactory(AnalyticModule module,
      Provider<Context> applicationContextProvider,
      Provider<AnalyticsDataStore> analyticsDataStoreProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ExperienceQMMonitor> experienceQMMonitorProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
    this.analyticsDataStoreProvider = analyticsDataStoreProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.experienceQMMonitorProvider = experienceQMMonitorProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  @Override
  public Analytics get() {
    // Arguments are evaluated left to right, so the context is resolved first and the repository
    // last; if any provider throws, the module method is never reached.
    return getMParticle(module, applicationContextProvider.get(), analyticsDataStoreProvider.get(), dispatcherProvider.get(), experienceQMMonitorProvider.get(), analyticsRepositoryProvider.get());
  }

  public static AnalyticModule_GetMParticleFactory create(AnalyticModule module,
      Provider<Context> applicationContextProvider,
      Provider<AnalyticsDataStore> analyticsDataStoreProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ExperienceQMMonitor> experienceQMMonitorProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    return new AnalyticModule_GetMParticleFactory(module, applicationContextProvider, analyticsDataStoreProvider, dispatcherProvider, experienceQMMonitorProvider, analyticsRepositoryProvider);
  }

  /**
   * Static so that the graph or a test can build Analytics directly from values already in hand; a
   * null from the module raises NullPointerException.
   */
  public static Analytics getMParticle(AnalyticModule instance, Context applicationContext,
      AnalyticsDataStore analyticsDataStore, CoroutineDispatcher dispatcher,
      ExperienceQMMonitor experienceQMMonitor, AnalyticsRepository analyticsRepository) {
    return Preconditions.checkNotNullFromProvides(instance.getMParticle(applicationContext, analyticsDataStore, dispatcher, experienceQMMonitor, analyticsRepository));
  }
}
