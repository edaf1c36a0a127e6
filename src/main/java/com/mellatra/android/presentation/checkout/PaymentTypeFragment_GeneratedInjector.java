/*
 * One void method taking a PaymentTypeFragment, an entry point for injecting it.
 */
package com.mellatra.android.presentation.checkout;

public interface PaymentTypeFragment_GeneratedInjector {
  void injectPaymentTypeFragment(PaymentTypeFragment paymentTypeFragment);
}
