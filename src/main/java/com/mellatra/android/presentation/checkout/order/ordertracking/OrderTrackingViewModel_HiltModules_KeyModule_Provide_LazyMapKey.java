/*
 * Holds the full class name string that keys OrderTrackingViewModel's provide entry in a lazy
 * class-keyed map.
 */
package com.mellatra.android.presentation.checkout.order.ordertracking;

public final class OrderTrackingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static OrderTrackingViewModel keepFieldType;

  public static String lazyClassKeyName = "com.mellatra.android.presentation.checkout.order.ordertracking.OrderTrackingViewModel";
}
