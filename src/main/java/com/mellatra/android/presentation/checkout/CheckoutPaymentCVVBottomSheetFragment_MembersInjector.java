/*
 * Fills the dependency fields of CheckoutPaymentCVVBottomSheetFragment. injectMembers takes one
 * value from each provider. It sets the analytics field through the base bottom sheet's injector
 * and then sets the Firebase analytics handler field directly.
 */
package com.mellatra.android.presentation.checkout;

import com.mellatra.android.data.analytic.AnalyticsAdapter;
import com.mellatra.android.data.analytic.FirebaseAnalyticsHandler;
import com.mellatra.android.presentation.base.BaseBottomSheetDialogFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckoutPaymentCVVBottomSheetFragment_MembersInjector implements MembersInjector<CheckoutPaymentCVVBottomSheetFragment> {
  private final Provider<AnalyticsAdapter> analyticsProvider;

  private final Provider<FirebaseAnalyticsHandler> firebaseAnalyticsHandlerProvider;

  public CheckoutPaymentCVVBottomSheetFragment_MembersInjector(
      Provider<AnalyticsAdapter> analyticsProvider,
      Provider<FirebaseAnalyticsHandler> firebaseAnalyticsHandlerProvider) {
    this.analyticsProvider = analyticsProvider;
    this.firebaseAnalyticsHandlerProvider = firebaseAnalyticsHandlerProvider;
  }

  public static MembersInjector<CheckoutPaymentCVVBottomSheetFragment> create(
      Provider<AnalyticsAdapter> analyticsProvider,
      Provider<FirebaseAnalyticsHandler> firebaseAnalyticsHandlerProvider) {
    return new CheckoutPaymentCVVBottomSheetFragment_MembersInjector(analyticsProvider, firebaseAnalyticsHandlerProvider);
  }

  @Override
  public void injectMembers(CheckoutPaymentCVVBottomSheetFragment instance) {
    // The base class's analytics field is set through that class's own injector, before this
    // class's field.
    BaseBottomSheetDialogFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    injectFirebaseAnalyticsHandler(instance, firebaseAnalyticsHandlerProvider.get());
  }

  /**
   * Static and public so other code can set the field with a value it already holds. It writes the
   * field directly, so the field cannot be private.
   */
  public static void injectFirebaseAnalyticsHandler(
      CheckoutPaymentCVVBottomSheetFragment instance,
      FirebaseAnalyticsHandler firebaseAnalyticsHandler) {
    instance.firebaseAnalyticsHandler = firebaseAnalyticsHandler;
  }
}
