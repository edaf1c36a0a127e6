/*
 * Keeps the fully qualified class name used as the binds module's lazy key, and a field typed as
 * OrderDetailViewModel.
 */
package com.mellatra.android.presentation.account.fragment;

public final class OrderDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.mellatra.android.presentation.account.fragment.OrderDetailViewModel";

  static OrderDetailViewModel keepFieldType;
}
