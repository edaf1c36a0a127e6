/*
 * Fills the analytics field of an EditPickupTimeFragment: injectMembers asks the provider for an
 * Analytics value on each call and writes it through injectAnalytics.
 */
package com.mellatra.android.presentation.checkout.editpickuptime;

import com.mellatra.android.data.analytic.Analytics;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class EditPickupTimeFragment_MembersInjector implements MembersInjector<EditPickupTimeFragment> {
  private final Provider<Analytics> analyticsProvider;

  private EditPickupTimeFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(EditPickupTimeFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static MembersInjector<EditPickupTimeFragment> create(
      Provider<Analytics> analyticsProvider) {
    return new EditPickupTimeFragment_MembersInjector(analyticsProvider);
  }

  public static void injectAnalytics(EditPickupTimeFragment instance, Analytics analytics) {
    // Plain field assignment, so the field must be visible from this package and is overwritten on
    // every injection.
    instance.analytics = analytics;
  }
}
