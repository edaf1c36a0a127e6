/*
 * Exposes the CreateAccountViewModel key flag through Dagger's Factory interface. get() and
 * provide() both delegate to KeyModule.provide(), and create() returns one shared instance.
 */
package com.mellatra.android.presentation.authentication.viewmodel;

import dagger.internal.Factory;

public final class CreateAccountViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateAccountViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateAccountViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialized on first access from create(), so the JVM builds the single instance
   * lazily and only once.
   */
  private static final class InstanceHolder {
    static final CreateAccountViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateAccountViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
