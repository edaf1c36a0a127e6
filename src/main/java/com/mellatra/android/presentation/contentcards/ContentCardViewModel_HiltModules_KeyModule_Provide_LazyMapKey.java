/*
 * Records ContentCardViewModel's fully qualified name as a string key for the key-map entry,
 * beside a field of that type.
 */
package com.mellatra.android.presentation.contentcards;

public final class ContentCardViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ContentCardViewModel keepFieldType;

  public static String lazyClassKeyName = "com.mellatra.android.presentation.contentcards.ContentCardViewModel";
}
