/*
 * Holds the HomeViewModel class name string for the key map entry's lazy key, plus an unassigned
 * static field of that type.
 */
package com.mellatra.android.presentation.home;

public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.mellatra.android.presentation.home.HomeViewModel";

  static HomeViewModel keepFieldType;
}
