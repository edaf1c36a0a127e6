/*
 * Pairs the binds entry's lazy class key with AuthenticationViewModel's fully qualified name, kept
 * as a plain string.
 */
package com.mellatra.android.presentation.authentication.viewmodel;

public final class AuthenticationViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.mellatra.android.presentation.authentication.viewmodel.AuthenticationViewModel";

  static AuthenticationViewModel keepFieldType;
}
