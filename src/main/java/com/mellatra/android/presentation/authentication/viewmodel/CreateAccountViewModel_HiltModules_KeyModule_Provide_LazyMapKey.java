/*
 * Pairs the key module entry's lazy class key with CreateAccountViewModel's fully qualified name
 * as a string.
 */
package com.mellatra.android.presentation.authentication.viewmodel;

public final class CreateAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.mellatra.android.presentation.authentication.viewmodel.CreateAccountViewModel";

  static CreateAccountViewModel keepFieldType;
}
