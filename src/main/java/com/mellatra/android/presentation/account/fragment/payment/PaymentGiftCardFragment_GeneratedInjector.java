/*
 * Declares one hook that injects dependencies into a PaymentGiftCardFragment.
 */
package com.mellatra.android.presentation.account.fragment.payment;

public interface PaymentGiftCardFragment_GeneratedInjector {
  void injectPaymentGiftCardFragment(PaymentGiftCardFragment paymentGiftCardFragment);
}
