/*
 * Registers FeatureFlagViewModel in two Dagger map bindings keyed lazily by its class: the view
 * model itself as a ViewModel, and a constant true under the same key.
 */
package com.mellatra.android.presentation.debug;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FeatureFlagViewModel_HiltModules {
  /**
   * Private constructor: the class only groups the two nested modules.
   */
  private FeatureFlagViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FeatureFlagViewModel.class)
    public abstract ViewModel binds(com.mellatra.android.presentation.debug.FeatureFlagViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FeatureFlagViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
