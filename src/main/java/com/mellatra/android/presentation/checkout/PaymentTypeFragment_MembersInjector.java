/*
 * Fills three fields of a PaymentTypeFragment: the analytics adapter inherited from BaseFragment,
 * a string resolver and a CoroutineDispatcher. create stores one Dagger Provider for each, and
 * every injectMembers call draws a value from all three and assigns it through a static setter,
 * reusing BaseFragment_MembersInjector for the inherited field.
 */
package com.mellatra.android.presentation.checkout;

import com.mellatra.android.data.analytic.AnalyticsAdapter;
import com.mellatra.android.presentation.base.BaseFragment_MembersInjector;
import com.mellatra.android.util.StringResolverInterface;

import dagger.MembersInjector;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PaymentTypeFragment_MembersInjector implements MembersInjector<PaymentTypeFragment> {
  private final Provider<AnalyticsAdapter> analyticsProvider;

  private final Provider<StringResolverInterface> stringResolverProvider;

  // The field name points to the main dispatcher, but this class assigns whatever dispatcher the
  // provider returns; the binding decides which one it is.
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private PaymentTypeFragment_MembersInjector(Provider<AnalyticsAdapter> analyticsProvider,
      Provider<StringResolverInterface> stringResolverProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.analyticsProvider = analyticsProvider;
    this.stringResolverProvider = stringResolverProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public void injectMembers(PaymentTypeFragment instance) {
    // Providers are read in this order, so one that throws stops the later fields from being set.
    BaseFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    injectStringResolver(instance, stringResolverProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
  }

  public static MembersInjector<PaymentTypeFragment> create(
      Provider<AnalyticsAdapter> analyticsProvider,
      Provider<StringResolverInterface> stringResolverProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new PaymentTypeFragment_MembersInjector(analyticsProvider, stringResolverProvider, mainDispatcherProvider);
  }

  // Static setters let callers set a single field without building an injector, and they assign
  // the value with no null check.
  public static void injectStringResolver(PaymentTypeFragment instance,
      StringResolverInterface stringResolver) {
    instance.stringResolver = stringResolver;
  }

  public static void injectMainDispatcher(PaymentTypeFragment instance,
      CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }
}
