/*
 * Holds the class-name key string for BindsModule.binds. keepFieldType stays null and only names
 * the type.
 */
package com.mellatra.android.presentation.location;

public final class PickupViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.mellatra.android.presentation.location.PickupViewModel";

  static PickupViewModel keepFieldType = null;
}
