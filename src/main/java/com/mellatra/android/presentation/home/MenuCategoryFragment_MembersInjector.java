/*
 * Fills the injectable fields of a MenuCategoryFragment from two providers. The analytics adapter
 * is set through the base fragment's injector, and the IO dispatcher through this class's own
 * static setter. create stores the providers, and injectMembers later pulls one value from each.
 */
package com.mellatra.android.presentation.home;

import com.mellatra.android.data.analytic.AnalyticsAdapter;
import com.mellatra.android.presentation.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class MenuCategoryFragment_MembersInjector implements MembersInjector<MenuCategoryFragment> {
  private final Provider<AnalyticsAdapter> analyticsProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Private, so create is the only way to build one; the providers are only stored here and are
   * not resolved yet.
   */
  private MenuCategoryFragment_MembersInjector(Provider<AnalyticsAdapter> analyticsProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.analyticsProvider = analyticsProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public void injectMembers(MenuCategoryFragment instance) {
    // The base-class field is set before the subclass field. Each call resolves both providers
    // again, so whether instances are shared depends on the providers' bindings.
    BaseFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    injectIoDispatcher(instance, ioDispatcherProvider.get());
  }

  public static MembersInjector<MenuCategoryFragment> create(
      Provider<AnalyticsAdapter> analyticsProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new MenuCategoryFragment_MembersInjector(analyticsProvider, ioDispatcherProvider);
  }

  /**
   * Assigns the field directly, so ioDispatcher must stay visible to this package. Being static,
   * it can be reused without an injector instance.
   */
  public static void injectIoDispatcher(MenuCategoryFragment instance,
      CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }
}
