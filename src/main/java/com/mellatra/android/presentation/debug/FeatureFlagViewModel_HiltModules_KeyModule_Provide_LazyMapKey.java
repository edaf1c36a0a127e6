/*
 * Names the map key of FeatureFlagViewModel's boolean key-module entry as a string.
 */
package com.mellatra.android.presentation.debug;

public final class FeatureFlagViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static FeatureFlagViewModel keepFieldType;

  public static String lazyClassKeyName = "com.mellatra.android.presentation.debug.FeatureFlagViewModel";
}
