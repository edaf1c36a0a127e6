/*
 * Holds AccountOverviewViewModel's fully qualified class name as the string key for KeyModule's
 * lazy map entry.
 */
package com.mellatra.android.presentation.account.viewmodel;

public final class AccountOverviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AccountOverviewViewModel keepFieldType;

  public static String lazyClassKeyName = "com.mellatra.android.presentation.account.viewmodel.AccountOverviewViewModel";
}
