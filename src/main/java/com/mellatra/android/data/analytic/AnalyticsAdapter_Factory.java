/*
 * Builds AnalyticsAdapter objects through Dagger's Factory contract. create wraps the two
 * dependency providers. Each get call pulls an Analytics and a CoroutineDispatcher from them and
 * hands both to newInstance, which runs the constructor. Nothing is cached here, so every get
 * yields a new adapter.
 */
package com.mellatra.android.data.analytic;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AnalyticsAdapter_Factory implements Factory<AnalyticsAdapter> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private AnalyticsAdapter_Factory(Provider<Analytics> analyticsProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.analyticsProvider = analyticsProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public AnalyticsAdapter get() {
    // Java evaluates arguments left to right, so the analytics provider is asked before the
    // dispatcher provider.
    return newInstance(analyticsProvider.get(), dispatcherProvider.get());
  }

  public static AnalyticsAdapter_Factory create(Provider<Analytics> analyticsProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new AnalyticsAdapter_Factory(analyticsProvider, dispatcherProvider);
  }

  public static AnalyticsAdapter newInstance(Analytics analytics, CoroutineDispatcher dispatcher) {
    return new AnalyticsAdapter(analytics, dispatcher);
  }
}
