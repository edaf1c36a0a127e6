/*
 * Registers TrayDetailViewModel in two maps keyed by its class. BindsModule maps the key to the
 * view model itself, typed as ViewModel. KeyModule maps the same key to true, marking the class as
 * available without building it.
 */
package com.mellatra.android.presentation.checkout.traydetail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TrayDetailViewModel_HiltModules {
  private TrayDetailViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TrayDetailViewModel.class)
    public abstract ViewModel binds(TrayDetailViewModel viewModel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TrayDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
