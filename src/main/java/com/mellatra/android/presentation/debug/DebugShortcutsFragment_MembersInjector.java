/*
 * Dagger members injector that fills the fields of an existing DebugShortcutsFragment. The
 * analytics adapter goes through the base fragment's injector, then a main and an IO coroutine
 * dispatcher are set directly on the fragment. Each injectMembers call draws values from the three
 * providers at that moment. The static inject helpers let other code set a single field without
 * building this class.
 */
package com.mellatra.android.presentation.debug;

import com.mellatra.android.data.analytic.AnalyticsAdapter;
import com.mellatra.android.presentation.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DebugShortcutsFragment_MembersInjector implements MembersInjector<DebugShortcutsFragment> {
  private final Provider<AnalyticsAdapter> analyticsProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private DebugShortcutsFragment_MembersInjector(Provider<AnalyticsAdapter> analyticsProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.analyticsProvider = analyticsProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public void injectMembers(DebugShortcutsFragment instance) {
    // Analytics belongs to the base fragment type, so that type's own injector sets it rather than
    // this class.
    BaseFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
    injectIoDispatcher(instance, ioDispatcherProvider.get());
  }

  public static MembersInjector<DebugShortcutsFragment> create(
      Provider<AnalyticsAdapter> analyticsProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new DebugShortcutsFragment_MembersInjector(analyticsProvider, mainDispatcherProvider, ioDispatcherProvider);
  }

  /**
   * Assigns the field directly, so the fragment's dispatcher fields must not be private for this
   * to compile from the same package.
   */
  public static void injectMainDispatcher(DebugShortcutsFragment instance,
      CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }

  public static void injectIoDispatcher(DebugShortcutsFragment instance,
      CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }
}
