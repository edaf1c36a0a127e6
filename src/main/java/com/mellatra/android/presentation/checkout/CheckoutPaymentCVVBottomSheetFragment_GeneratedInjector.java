/*
 * Declares the single method through which a component injects members into
 * CheckoutPaymentCVVBottomSheetFragment.
 */
package com.mellatra.android.presentation.checkout;

public interface CheckoutPaymentCVVBottomSheetFragment_GeneratedInjector {
  void injectCheckoutPaymentCVVBottomSheetFragment(
      CheckoutPaymentCVVBottomSheetFragment checkoutPaymentCVVBottomSheetFragment);
}
