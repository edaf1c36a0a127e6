/*
 * Declares one hook that injects dependencies into a PaymentCardFragment.
 */
package com.mellatra.android.presentation.account.fragment.payment;

public interface PaymentCardFragment_GeneratedInjector {
  void injectPaymentCardFragment(PaymentCardFragment paymentCardFragment);
}
