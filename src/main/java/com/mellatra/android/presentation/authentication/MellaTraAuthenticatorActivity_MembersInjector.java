/*
 * Fills the analytics field of MellaTraAuthenticatorActivity. injectMembers takes an
 * AnalyticsAdapter from the stored provider and passes it to the static injectAnalytics, which
 * writes the field directly.
 */
package com.mellatra.android.presentation.authentication;

import com.mellatra.android.data.analytic.AnalyticsAdapter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MellaTraAuthenticatorActivity_MembersInjector implements MembersInjector<MellaTraAuthenticatorActivity> {
  private final Provider<AnalyticsAdapter> analyticsProvider;

  private MellaTraAuthenticatorActivity_MembersInjector(
      Provider<AnalyticsAdapter> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(MellaTraAuthenticatorActivity instance) {
    // The provider is queried on every injection, so injecting the same activity again replaces
    // its analytics reference.
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static MembersInjector<MellaTraAuthenticatorActivity> create(
      Provider<AnalyticsAdapter> analyticsProvider) {
    return new MellaTraAuthenticatorActivity_MembersInjector(analyticsProvider);
  }

  public static void injectAnalytics(MellaTraAuthenticatorActivity instance,
      AnalyticsAdapter analytics) {
    instance.analytics = analytics;
  }
}
