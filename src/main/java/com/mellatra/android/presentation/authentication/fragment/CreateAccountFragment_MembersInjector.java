/*
 * Fills the analytics field of CreateAccountFragment. injectMembers fetches an AnalyticsAdapter
 * from the provider on each call and hands it to injectAnalytics.
 */
package com.mellatra.android.presentation.authentication.fragment;

import com.mellatra.android.data.analytic.AnalyticsAdapter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CreateAccountFragment_MembersInjector implements MembersInjector<CreateAccountFragment> {
  private final Provider<AnalyticsAdapter> analyticsProvider;

  private CreateAccountFragment_MembersInjector(Provider<AnalyticsAdapter> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(CreateAccountFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static MembersInjector<CreateAccountFragment> create(
      Provider<AnalyticsAdapter> analyticsProvider) {
    return new CreateAccountFragment_MembersInjector(analyticsProvider);
  }

  /**
   * The field is assigned directly, so it cannot be private in the fragment. A null adapter passed
   * here is stored as is.
   */
  public static void injectAnalytics(CreateAccountFragment instance, AnalyticsAdapter analytics) {
    instance.analytics = analytics;
  }
}
