/*
 * Registers LocationsViewModel in two map multibindings under one lazy class key. BindsModule maps
 * the key to the view model as a ViewModel. KeyModule maps it to true to mark the class as
 * present.
 */
package com.mellatra.android.presentation.location;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LocationsViewModel_HiltModules {
  private LocationsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LocationsViewModel.class)
    public abstract ViewModel binds(LocationsViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LocationsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
