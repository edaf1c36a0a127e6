/*
 * Fills the analytics field of LoginFragment. injectMembers fetches an AnalyticsAdapter from the
 * provider and passes it to injectAnalytics.
 */
package com.mellatra.android.presentation.authentication.fragment;

import com.mellatra.android.data.analytic.AnalyticsAdapter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<AnalyticsAdapter> analyticsProvider;

  private LoginFragment_MembersInjector(Provider<AnalyticsAdapter> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // The provider is asked on every call rather than once at construction.
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static MembersInjector<LoginFragment> create(
      Provider<AnalyticsAdapter> analyticsProvider) {
    return new LoginFragment_MembersInjector(analyticsProvider);
  }

  public static void injectAnalytics(LoginFragment instance, AnalyticsAdapter analytics) {
    instance.analytics = analytics;
  }
}
