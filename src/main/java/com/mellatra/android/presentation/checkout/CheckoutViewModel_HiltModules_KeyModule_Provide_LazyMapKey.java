/*
 * Holds CheckoutViewModel's qualified class name as a string, beside a CheckoutViewModel-typed
 * field.
 */
package com.mellatra.android.presentation.checkout;

public final class CheckoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CheckoutViewModel keepFieldType;

  public static String lazyClassKeyName = "com.mellatra.android.presentation.checkout.CheckoutViewModel";
}
