/*
 * Registers PickupViewModel in two map multibindings under one lazy class key. BindsModule maps
 * the key to the view model as a ViewModel. KeyModule maps it to true, marking the class present.
 */
package com.mellatra.android.presentation.location;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PickupViewModel_HiltModules {
  private PickupViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PickupViewModel.class)
    public abstract ViewModel binds(PickupViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PickupViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
