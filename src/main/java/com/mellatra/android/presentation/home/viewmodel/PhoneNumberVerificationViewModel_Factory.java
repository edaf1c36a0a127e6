/*
 * Builds PhoneNumberVerificationViewModel objects from three providers: the attempts store, the
 * resource provider and the verification analytics. The factory only stores the providers. Each
 * get() resolves all three and passes them to newInstance, which calls the view model constructor
 * in the same order.
 */
package com.mellatra.android.presentation.home.viewmodel;

import com.mellatra.android.presentation.home.stringsProvider.ResourceProvider;
import com.mellatra.android.presentation.home.utils.AttemptsStore;
import com.mellatra.android.presentation.home.utils.PhoneVerificationAnalytics;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PhoneNumberVerificationViewModel_Factory implements Factory<PhoneNumberVerificationViewModel> {
  private final Provider<AttemptsStore> attemptsStoreProvider;

  private final Provider<ResourceProvider> resourceProvider;

  private final Provider<PhoneVerificationAnalytics> analyticsProvider;

  private PhoneNumberVerificationViewModel_Factory(Provider<AttemptsStore> attemptsStoreProvider,
      Provider<ResourceProvider> resourceProvider,
      Provider<PhoneVerificationAnalytics> analyticsProvider) {
    this.attemptsStoreProvider = attemptsStoreProvider;
    this.resourceProvider = resourceProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public PhoneNumberVerificationViewModel get() {
    // Providers are resolved in constructor order (attempts store, resources, analytics). Each
    // call yields a new view model, so no view model state is kept here between calls.
    return newInstance(attemptsStoreProvider.get(), resourceProvider.get(), analyticsProvider.get());
  }

  public static PhoneNumberVerificationViewModel_Factory create(
      Provider<AttemptsStore> attemptsStoreProvider, Provider<ResourceProvider> resourceProvider,
      Provider<PhoneVerificationAnalytics> analyticsProvider) {
    return new PhoneNumberVerificationViewModel_Factory(attemptsStoreProvider, resourceProvider, analyticsProvider);
  }

  /**
   * Lets a caller that already holds the three dependencies build the view model without wrapping
   * them in providers. The arguments go to the constructor unchanged.
   */
  public static PhoneNumberVerificationViewModel newInstance(AttemptsStore attemptsStore,
      ResourceProvider resourceProvider, PhoneVerificationAnalytics analytics) {
    return new PhoneNumberVerificationViewModel(attemptsStore, resourceProvider, analytics);
  }
}
