/*
 * Supplies the KeyModule flag through Dagger's Factory interface. get() and provide() both
 * delegate to KeyModule.provide(), and create() returns one shared instance.
 */
package com.mellatra.android.presentation.appVersionCheck;

import dagger.internal.Factory;

public final class AppVersionCheckViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppVersionCheckViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppVersionCheckViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized only when create() first reads INSTANCE, so JVM class loading
   * builds the single instance lazily and only once.
   */
  private static final class InstanceHolder {
    static final AppVersionCheckViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppVersionCheckViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
