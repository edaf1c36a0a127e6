/*
 * Declares the method through which a DeliveryOrderTrackingFragment receives its injected
 * dependencies.
 */
package com.mellatra.android.presentation.checkout.order;

public interface DeliveryOrderTrackingFragment_GeneratedInjector {
  void injectDeliveryOrderTrackingFragment(
      DeliveryOrderTrackingFragment deliveryOrderTrackingFragment);
}
