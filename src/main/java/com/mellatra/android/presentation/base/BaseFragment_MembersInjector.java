/*
 * Fills the analytics field that BaseFragment declares, using one AnalyticsAdapter drawn from a
 * Dagger Provider on every injectMembers call.
 */
package com.mellatra.android.presentation.base;

import com.mellatra.android.data.analytic.AnalyticsAdapter;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<AnalyticsAdapter> analyticsProvider;

  private BaseFragment_MembersInjector(Provider<AnalyticsAdapter> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static MembersInjector<BaseFragment> create(Provider<AnalyticsAdapter> analyticsProvider) {
    return new BaseFragment_MembersInjector(analyticsProvider);
  }

  // Subclass injectors in this document, CheckoutFragment_MembersInjector and
  // PaymentTypeFragment_MembersInjector, call this to set the inherited field instead of repeating
  // the assignment.
  public static void injectAnalytics(BaseFragment instance, AnalyticsAdapter analytics) {
    instance.analytics = analytics;
  }
}
