/*
 * Sets the analytics field of a BaseBottomSheetDialogFragment from a Dagger Provider. create wraps
 * that provider in a MembersInjector, and each injectMembers call draws an AnalyticsAdapter from
 * it and passes it to the static injectAnalytics.
 */
package com.mellatra.android.presentation.base;

import com.mellatra.android.data.analytic.AnalyticsAdapter;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseBottomSheetDialogFragment_MembersInjector implements MembersInjector<BaseBottomSheetDialogFragment> {
  private final Provider<AnalyticsAdapter> analyticsProvider;

  private BaseBottomSheetDialogFragment_MembersInjector(Provider<AnalyticsAdapter> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(BaseBottomSheetDialogFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static MembersInjector<BaseBottomSheetDialogFragment> create(
      Provider<AnalyticsAdapter> analyticsProvider) {
    return new BaseBottomSheetDialogFragment_MembersInjector(analyticsProvider);
  }

  // Public and static, so the assignment can run without building an injector; it adds no null
  // check of its own.
  public static void injectAnalytics(BaseBottomSheetDialogFragment instance,
      AnalyticsAdapter analytics) {
    instance.analytics = analytics;
  }
}
