/*
 * Declares the method through which a CancelOrderFragment receives its injected dependencies.
 */
package com.mellatra.android.presentation.checkout.order;

public interface CancelOrderFragment_GeneratedInjector {
  void injectCancelOrderFragment(CancelOrderFragment cancelOrderFragment);
}
