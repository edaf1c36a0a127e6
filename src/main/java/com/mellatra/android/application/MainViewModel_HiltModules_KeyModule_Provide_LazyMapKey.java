/*
 * Holds MainViewModel's fully qualified name as the string for KeyModule's map key.
 */
package com.mellatra.android.application;

public final class MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.mellatra.android.application.MainViewModel";

  static MainViewModel keepFieldType;
}
