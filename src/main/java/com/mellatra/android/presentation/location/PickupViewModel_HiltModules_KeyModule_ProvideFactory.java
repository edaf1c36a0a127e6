/*
 * Supplies the Boolean for PickupViewModel's KeyModule entry by calling KeyModule.provide(), which
 * returns true. create() returns one shared instance from a holder class set up on first use.
 */
package com.mellatra.android.presentation.location;

import dagger.internal.Factory;

public final class PickupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PickupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PickupViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PickupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PickupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
