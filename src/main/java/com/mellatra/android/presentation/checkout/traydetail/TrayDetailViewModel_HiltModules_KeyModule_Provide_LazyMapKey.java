/*
 * Records TrayDetailViewModel's fully qualified name as a string key for the key-map entry, beside
 * a field of that type.
 */
package com.mellatra.android.presentation.checkout.traydetail;

public final class TrayDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static TrayDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.mellatra.android.presentation.checkout.traydetail.TrayDetailViewModel";
}
