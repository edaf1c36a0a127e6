/*
 * Supplies an OrderDetailsFragment with its analytics adapter and survey helper. It pulls one
 * value from each of two stored providers and assigns the values to the fragment's fields.
 */
package com.mellatra.android.presentation.account.fragment;

import com.mellatra.android.data.analytic.AnalyticsAdapter;
import com.mellatra.android.presentation.base.BaseFragment_MembersInjector;
import com.mellatra.android.presentation.ryo.RyoSurveyHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class OrderDetailsFragment_MembersInjector implements MembersInjector<OrderDetailsFragment> {
  /**
   * The providers are kept unresolved until injectMembers runs, so building the injector triggers
   * no dependency creation.
   */
  private final Provider<AnalyticsAdapter> analyticsProvider;

  private final Provider<RyoSurveyHelper> ryoSurveyHelperProvider;

  private OrderDetailsFragment_MembersInjector(Provider<AnalyticsAdapter> analyticsProvider,
      Provider<RyoSurveyHelper> ryoSurveyHelperProvider) {
    this.analyticsProvider = analyticsProvider;
    this.ryoSurveyHelperProvider = ryoSurveyHelperProvider;
  }

  @Override
  public void injectMembers(OrderDetailsFragment instance) {
    BaseFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    injectRyoSurveyHelper(instance, ryoSurveyHelperProvider.get());
  }

  public static MembersInjector<OrderDetailsFragment> create(
      Provider<AnalyticsAdapter> analyticsProvider,
      Provider<RyoSurveyHelper> ryoSurveyHelperProvider) {
    return new OrderDetailsFragment_MembersInjector(analyticsProvider, ryoSurveyHelperProvider);
  }

  /**
   * Writes straight into the fragment's ryoSurveyHelper field, which therefore cannot be private.
   * Being static, it needs no injector instance.
   */
  public static void injectRyoSurveyHelper(OrderDetailsFragment instance,
      RyoSurveyHelper ryoSurveyHelper) {
    instance.ryoSurveyHelper = ryoSurveyHelper;
  }
}
