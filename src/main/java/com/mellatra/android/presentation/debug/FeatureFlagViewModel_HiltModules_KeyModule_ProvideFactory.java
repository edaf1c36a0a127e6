/*
 * Dagger factory for the key module's boolean entry. get boxes the value returned by
 * KeyModule.provide, and one shared instance serves all callers because the factory holds no
 * state.
 */
package com.mellatra.android.presentation.debug;

import dagger.internal.Factory;

public final class FeatureFlagViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FeatureFlagViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FeatureFlagViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Created on first access to create, through the holder class idiom.
   */
  private static final class InstanceHolder {
    static final FeatureFlagViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FeatureFlagViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
