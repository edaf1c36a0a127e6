/*
 * Holds the class-name string used as the lazy map key for KeyModule.provide. keepFieldType stays
 * null, and only its type ties it to the class.
 */
package com.mellatra.android.presentation.home.viewmodel;

public final class PhoneNumberVerificationViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.mellatra.android.presentation.home.viewmodel.PhoneNumberVerificationViewModel";

  static PhoneNumberVerificationViewModel keepFieldType = null;
}
