/*
 * Registers HomeViewModel in two class-keyed multibinding maps. One maps the key to the
 * HomeViewModel instance as a ViewModel, and the other maps the same key to true. Both use a lazy
 * class key, which keeps the class name as a string rather than a loaded class.
 */
package com.mellatra.android.presentation.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HomeViewModel_HiltModules {
  /**
   * Private, so the outer class serves only as a namespace for the two modules.
   */
  private HomeViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract binding: no body runs; it only declares HomeViewModel as the map value under its
     * class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(HomeViewModel.class)
    public abstract ViewModel binds(HomeViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true, so the key map holds an entry for HomeViewModel.
     */
    @Provides
    @IntoMap
    @LazyClassKey(HomeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
