/*
 * Holds CardPaymentViewModel's fully qualified class name as the string key for KeyModule's lazy
 * map entry.
 */
package com.mellatra.android.presentation.account.viewmodel;

public final class CardPaymentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CardPaymentViewModel keepFieldType;

  public static String lazyClassKeyName = "com.mellatra.android.presentation.account.viewmodel.CardPaymentViewModel";
}
