/*
 * Holds MainViewModel's fully qualified name as the string for BindsModule's map key.
 */
package com.mellatra.android.application;

public final class MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.mellatra.android.application.MainViewModel";

  static MainViewModel keepFieldType;
}
