/*
 * Fills the analytics field of ForgotPasswordFragment. injectMembers reads an AnalyticsAdapter
 * from the stored provider and writes it through injectAnalytics.
 */
package com.mellatra.android.presentation.authentication.fragment;

import com.mellatra.android.data.analytic.AnalyticsAdapter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ForgotPasswordFragment_MembersInjector implements MembersInjector<ForgotPasswordFragment> {
  private final Provider<AnalyticsAdapter> analyticsProvider;

  private ForgotPasswordFragment_MembersInjector(Provider<AnalyticsAdapter> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(ForgotPasswordFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static MembersInjector<ForgotPasswordFragment> create(
      Provider<AnalyticsAdapter> analyticsProvider) {
    return new ForgotPasswordFragment_MembersInjector(analyticsProvider);
  }

  /**
   * The field is assigned directly, so it must be reachable from this package. Calling this again
   * overwrites the earlier adapter.
   */
  public static void injectAnalytics(ForgotPasswordFragment instance, AnalyticsAdapter analytics) {
    instance.analytics = analytics;
  }
}
