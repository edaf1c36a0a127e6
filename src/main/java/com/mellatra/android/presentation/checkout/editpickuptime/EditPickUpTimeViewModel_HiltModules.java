/*
 * Registers EditPickUpTimeViewModel with Hilt's view model map: BindsModule puts the view model
 * itself under its class key, and KeyModule puts a marker under the same key.
 */
package com.mellatra.android.presentation.checkout.editpickuptime;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EditPickUpTimeViewModel_HiltModules {
  private EditPickUpTimeViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EditPickUpTimeViewModel.class)
    public abstract ViewModel binds(EditPickUpTimeViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EditPickUpTimeViewModel.class)
    public static boolean provide() {
      // Always true, so the entry records only that the key is present.
      return true;
    }
  }
}
