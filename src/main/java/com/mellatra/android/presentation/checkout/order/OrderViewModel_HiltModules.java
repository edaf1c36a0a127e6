/*
 * Registers OrderViewModel with Hilt's view model map: BindsModule maps its class key to the view
 * model, and KeyModule maps the same key to a marker.
 */
package com.mellatra.android.presentation.checkout.order;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OrderViewModel_HiltModules {
  private OrderViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OrderViewModel.class)
    public abstract ViewModel binds(OrderViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OrderViewModel.class)
    public static boolean provide() {
      // Always true, so the entry records only that the key is present.
      return true;
    }
  }
}
