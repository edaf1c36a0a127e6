/*
 * Holds the class-name key string for KeyModule.provide. keepFieldType stays null and only names
 * the type.
 */
package com.mellatra.android.presentation.location;

public final class LocationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.mellatra.android.presentation.location.LocationsViewModel";

  static LocationsViewModel keepFieldType = null;
}
