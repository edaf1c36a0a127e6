/*
 * Records TrayDetailViewModel's fully qualified name as a string key for the binds-map entry, next
 * to a field typed with that class.
 */
package com.mellatra.android.presentation.checkout.traydetail;

public final class TrayDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static TrayDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.mellatra.android.presentation.checkout.traydetail.TrayDetailViewModel";
}
