/*
 * Supplies the constant true that KeyModule registers for CardPaymentViewModel, through one shared
 * factory object.
 */
package com.mellatra.android.presentation.account.viewmodel;

import dagger.internal.Factory;

public final class CardPaymentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the single instance held by InstanceHolder, which is created on first use when that
   * nested class loads.
   */
  public static CardPaymentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CardPaymentViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CardPaymentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CardPaymentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
