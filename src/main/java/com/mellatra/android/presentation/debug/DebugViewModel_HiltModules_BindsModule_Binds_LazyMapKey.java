/*
 * Names the map key of DebugViewModel's ViewModel binding as a string.
 */
package com.mellatra.android.presentation.debug;

public final class DebugViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DebugViewModel keepFieldType;

  public static String lazyClassKeyName = "com.mellatra.android.presentation.debug.DebugViewModel";
}
