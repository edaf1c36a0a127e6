/*
 * Declares the one method through which an injector fills an OrderTrackingFragment's injectable
 * members.
 */
package com.mellatra.android.presentation.checkout.order.ordertracking;

public interface OrderTrackingFragment_GeneratedInjector {
  void injectOrderTrackingFragment(OrderTrackingFragment orderTrackingFragment);
}
