/*
 * Builds PhoneVerificationAnalyticsImpl objects from one Analytics provider. get() resolves the
 * provider and wraps the result through newInstance, and create() builds the factory around a
 * given provider.
 */
package com.mellatra.android.presentation.home.utils;

import com.mellatra.android.data.analytic.Analytics;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PhoneVerificationAnalyticsImpl_Factory implements Factory<PhoneVerificationAnalyticsImpl> {
  private final Provider<Analytics> analyticsProvider;

  private PhoneVerificationAnalyticsImpl_Factory(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public PhoneVerificationAnalyticsImpl get() {
    // The provider is asked again on each call, so whether instances share one Analytics depends
    // on that provider's scope.
    return newInstance(analyticsProvider.get());
  }

  public static PhoneVerificationAnalyticsImpl_Factory create(
      Provider<Analytics> analyticsProvider) {
    return new PhoneVerificationAnalyticsImpl_Factory(analyticsProvider);
  }

  public static PhoneVerificationAnalyticsImpl newInstance(Analytics analytics) {
    return new PhoneVerificationAnalyticsImpl(analytics);
  }
}
