/*
 * Holds two Dagger modules that register AppVersionCheckViewModel under the same lazy class key.
 * KeyModule contributes a true flag to a Boolean map, and BindsModule maps the key to the view
 * model as a ViewModel.
 */
package com.mellatra.android.presentation.appVersionCheck;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AppVersionCheckViewModel_HiltModules {
  /**
   * The private constructor keeps this outer holder from being instantiated.
   */
  private AppVersionCheckViewModel_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(AppVersionCheckViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(AppVersionCheckViewModel.class)
    public abstract ViewModel binds(AppVersionCheckViewModel vm);
  }
}
