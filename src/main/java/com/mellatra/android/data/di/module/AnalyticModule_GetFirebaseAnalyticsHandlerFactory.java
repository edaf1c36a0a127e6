/*
 * Produces a FirebaseAnalyticsHandler by resolving a Context and an AnalyticsRepository, then
 * asking the stored AnalyticModule to build the handler from them. The static
 * getFirebaseAnalyticsHandler() performs the module call and the null check, and get() passes it
 * fresh provider values on every call.
 */
package com.mellatra.android.data.di.module;

import android.content.Context;

import com.mellatra.android.data.analytic.AnalyticsRepository;
import com.mellatra.android.data.analytic.FirebaseAnalyticsHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AnalyticModule_GetFirebaseAnalyticsHandlerFactory implements Factory<FirebaseAnalyticsHandler> {
  private final AnalyticModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  private AnalyticModule_GetFirebaseAnalyticsHandlerFactory(AnalyticModule module,
      Provider<Context> contextProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  @Override
  public FirebaseAnalyticsHandler get() {
    // Context is resolved before the repository; the factory holds no result, so repeated calls
    // repeat both lookups and the module call.
    return getFirebaseAnalyticsHandler(module, contextProvider.get(), analyticsRepositoryProvider.get());
  }

  public static AnalyticModule_GetFirebaseAnalyticsHandlerFactory create(AnalyticModule module,
      Provider<Context> contextProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    return new AnalyticModule_GetFirebaseAnalyticsHandlerFactory(module, contextProvider, analyticsRepositoryProvider);
  }

  public static FirebaseAnalyticsHandler getFirebaseAnalyticsHandler(AnalyticModule instance,
      Context context, AnalyticsRepository analyticsRepository) {
    // A null return from the module method becomes a NullPointerException here instead of an
    // injected null.
    return Preconditions.checkNotNullFromProvides(instance.getFirebaseAnalyticsHandler(context, analyticsRepository));
  }
}
