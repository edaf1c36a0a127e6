/*
 * Supplies the constant true that KeyModule registers for AccountOverviewViewModel, through one
 * shared factory object.
 */
package com.mellatra.android.presentation.account.viewmodel;

import dagger.internal.Factory;

public final class AccountOverviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the single instance held by InstanceHolder, which is created on first use when that
   * nested class loads.
   */
  public static AccountOverviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AccountOverviewViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AccountOverviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AccountOverviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
