/*
 * Supplies KeyModule's true entry as a Boolean. create returns one shared instance, which the
 * holder class builds on first access, and both get and provide delegate to KeyModule.provide.
 */
package com.mellatra.android.presentation.checkout.traydetail;

import dagger.internal.Factory;

public final class TrayDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TrayDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TrayDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final TrayDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TrayDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
