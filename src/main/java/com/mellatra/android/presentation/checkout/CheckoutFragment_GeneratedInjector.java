/*
 * One void method taking a CheckoutFragment, an entry point for injecting its fields.
 */
package com.mellatra.android.presentation.checkout;

public interface CheckoutFragment_GeneratedInjector {
  void injectCheckoutFragment(CheckoutFragment checkoutFragment);
}
