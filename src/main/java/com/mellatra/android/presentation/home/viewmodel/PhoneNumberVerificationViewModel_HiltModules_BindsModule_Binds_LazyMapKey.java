/*
 * Holds the class-name string used as the lazy map key for BindsModule.binds. keepFieldType stays
 * null, and only its declared type refers to the class.
 */
package com.mellatra.android.presentation.home.viewmodel;

public final class PhoneNumberVerificationViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.mellatra.android.presentation.home.viewmodel.PhoneNumberVerificationViewModel";

  static PhoneNumberVerificationViewModel keepFieldType = null;
}
