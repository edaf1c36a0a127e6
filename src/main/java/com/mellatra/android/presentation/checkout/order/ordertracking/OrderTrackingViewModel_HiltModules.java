/*
 * Declares two modules keyed by OrderTrackingViewModel's class. One binds the view model into a
 * map of ViewModel values, and the other puts true into a map of Boolean values under the same
 * key.
 */
package com.mellatra.android.presentation.checkout.order.ordertracking;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OrderTrackingViewModel_HiltModules {
  private OrderTrackingViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OrderTrackingViewModel.class)
    public abstract ViewModel binds(OrderTrackingViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OrderTrackingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
