/*
 * Injects an OrderHistoryFragment's two dependencies. An analytics provider and a survey-helper
 * provider are each asked for one value, and the values are written into the fragment.
 */
package com.mellatra.android.presentation.account.fragment;

import com.mellatra.android.data.analytic.AnalyticsAdapter;
import com.mellatra.android.presentation.base.BaseFragment_MembersInjector;
import com.mellatra.android.presentation.ryo.RyoSurveyHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class OrderHistoryFragment_MembersInjector implements MembersInjector<OrderHistoryFragment> {
  /**
   * The providers are only stored here. Nothing is resolved until injectMembers is called.
   */
  private final Provider<AnalyticsAdapter> analyticsProvider;

  private final Provider<RyoSurveyHelper> ryoSurveyHelperProvider;

  private OrderHistoryFragment_MembersInjector(Provider<AnalyticsAdapter> analyticsProvider,
      Provider<RyoSurveyHelper> ryoSurveyHelperProvider) {
    this.analyticsProvider = analyticsProvider;
    this.ryoSurveyHelperProvider = ryoSurveyHelperProvider;
  }

  @Override
  public void injectMembers(OrderHistoryFragment instance) {
    BaseFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    injectRyoSurveyHelper(instance, ryoSurveyHelperProvider.get());
  }

  public static MembersInjector<OrderHistoryFragment> create(
      Provider<AnalyticsAdapter> analyticsProvider,
      Provider<RyoSurveyHelper> ryoSurveyHelperProvider) {
    return new OrderHistoryFragment_MembersInjector(analyticsProvider, ryoSurveyHelperProvider);
  }

  /**
   * Sets the field by direct assignment, so ryoSurveyHelper must stay visible to this package. As
   * a static method, it works without an injector.
   */
  public static void injectRyoSurveyHelper(OrderHistoryFragment instance,
      RyoSurveyHelper ryoSurveyHelper) {
    instance.ryoSurveyHelper = ryoSurveyHelper;
  }
}
