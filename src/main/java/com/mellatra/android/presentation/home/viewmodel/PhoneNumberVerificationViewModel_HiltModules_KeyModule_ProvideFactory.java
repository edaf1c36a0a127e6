/*
 * Supplies the Boolean for the KeyModule map entry by calling KeyModule.provide(), which returns
 * true. create() hands out one shared instance held in a nested class that is set up on first use.
 */
package com.mellatra.android.presentation.home.viewmodel;

import dagger.internal.Factory;

public final class PhoneNumberVerificationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PhoneNumberVerificationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PhoneNumberVerificationViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PhoneNumberVerificationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PhoneNumberVerificationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
