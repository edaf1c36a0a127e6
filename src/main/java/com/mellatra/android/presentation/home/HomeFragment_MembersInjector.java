/*
 * Sets a HomeFragment's injectable fields from two providers. The create method wraps the
 * providers. Each injectMembers call asks both providers for a value, passes the analytics value
 * to the base-fragment injector, then assigns the survey helper.
 */
package com.mellatra.android.presentation.home;

import com.mellatra.android.data.analytic.AnalyticsAdapter;
import com.mellatra.android.presentation.base.BaseFragment_MembersInjector;
import com.mellatra.android.presentation.ryo.RyoSurveyHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<AnalyticsAdapter> analyticsProvider;

  private final Provider<RyoSurveyHelper> ryoSurveyHelperProvider;

  /**
   * Private, so instances come only from create.
   */
  private HomeFragment_MembersInjector(Provider<AnalyticsAdapter> analyticsProvider,
      Provider<RyoSurveyHelper> ryoSurveyHelperProvider) {
    this.analyticsProvider = analyticsProvider;
    this.ryoSurveyHelperProvider = ryoSurveyHelperProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<AnalyticsAdapter> analyticsProvider,
      Provider<RyoSurveyHelper> ryoSurveyHelperProvider) {
    return new HomeFragment_MembersInjector(analyticsProvider, ryoSurveyHelperProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // The inherited analytics field is set through the base class's injector, before the subclass
    // field.
    BaseFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    injectRyoSurveyHelper(instance, ryoSurveyHelperProvider.get());
  }

  /**
   * Static, so a caller can set this field without an injector instance.
   */
  public static void injectRyoSurveyHelper(HomeFragment instance,
      RyoSurveyHelper ryoSurveyHelper) {
    instance.ryoSurveyHelper = ryoSurveyHelper;
  }
}
