/*
 * Declares the one method through which an injector fills an OrderReviewFragment's injectable
 * members.
 */
package com.mellatra.android.presentation.checkout.order.orderreview;

public interface OrderReviewFragment_GeneratedInjector {
  void injectOrderReviewFragment(OrderReviewFragment orderReviewFragment);
}
