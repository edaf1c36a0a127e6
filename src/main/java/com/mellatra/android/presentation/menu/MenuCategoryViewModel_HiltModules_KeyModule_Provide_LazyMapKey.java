/*
 * Holds the ViewModel's fully qualified class name as the string form of KeyModule's lazy map key.
 */
package com.mellatra.android.presentation.menu;

public final class MenuCategoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static com.mellatra.android.presentation.menu.MenuCategoryViewModel keepFieldType;

  public static String lazyClassKeyName = "com.mellatra.android.presentation.menu.MenuCategoryViewModel";
}
