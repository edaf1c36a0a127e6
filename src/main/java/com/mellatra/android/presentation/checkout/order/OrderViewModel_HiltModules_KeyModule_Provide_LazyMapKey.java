/*
 * Holds the full class name string that keys OrderViewModel's provide entry in a lazy class-keyed
 * map.
 */
package com.mellatra.android.presentation.checkout.order;

public final class OrderViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static OrderViewModel keepFieldType;

  public static String lazyClassKeyName = "com.mellatra.android.presentation.checkout.order.OrderViewModel";
}
