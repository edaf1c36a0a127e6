/*
 * Hands Dagger the KeyModule marker through one shared, stateless factory instance whose get
 * returns a boxed true.
 */
package com.mellatra.android.presentation.checkout.editpickuptime;

import dagger.internal.Factory;

public final class EditPickUpTimeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EditPickUpTimeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is initialised on first use, so the JVM creates the shared instance lazily
    // and exactly once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditPickUpTimeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final EditPickUpTimeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditPickUpTimeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
