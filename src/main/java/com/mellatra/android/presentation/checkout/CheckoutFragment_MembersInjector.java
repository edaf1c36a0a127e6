/*
 * Fills two fields of a CheckoutFragment: the analytics adapter inherited from BaseFragment, and a
 * string resolver. create stores one Dagger Provider for each, and every injectMembers call draws
 * a fresh value from both and assigns it through a static setter.
 */
package com.mellatra.android.presentation.checkout;

import com.mellatra.android.data.analytic.AnalyticsAdapter;
import com.mellatra.android.presentation.base.BaseFragment_MembersInjector;
import com.mellatra.android.util.StringResolverInterface;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CheckoutFragment_MembersInjector implements MembersInjector<CheckoutFragment> {
  private final Provider<AnalyticsAdapter> analyticsProvider;

  private final Provider<StringResolverInterface> stringResolverProvider;

  private CheckoutFragment_MembersInjector(Provider<AnalyticsAdapter> analyticsProvider,
      Provider<StringResolverInterface> stringResolverProvider) {
    this.analyticsProvider = analyticsProvider;
    this.stringResolverProvider = stringResolverProvider;
  }

  @Override
  public void injectMembers(CheckoutFragment instance) {
    // The inherited field is set through BaseFragment_MembersInjector, so the BaseFragment wiring
    // stays defined in one place.
    BaseFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    injectStringResolver(instance, stringResolverProvider.get());
  }

  public static MembersInjector<CheckoutFragment> create(
      Provider<AnalyticsAdapter> analyticsProvider,
      Provider<StringResolverInterface> stringResolverProvider) {
    return new CheckoutFragment_MembersInjector(analyticsProvider, stringResolverProvider);
  }

  // Assigns the value as given with no null check, and can be called without an injector instance.
  public static void injectStringResolver(CheckoutFragment instance,
      StringResolverInterface stringResolver) {
    instance.stringResolver = stringResolver;
  }
}
