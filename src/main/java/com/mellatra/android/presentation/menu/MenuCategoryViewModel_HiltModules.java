/*
 * Registers MenuCategoryViewModel in Dagger's multibinding maps. BindsModule puts it, typed as a
 * ViewModel, into a map keyed lazily by its class, and KeyModule puts true under that same key.
 */
package com.mellatra.android.presentation.menu;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MenuCategoryViewModel_HiltModules {
  private MenuCategoryViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MenuCategoryViewModel.class)
    public abstract ViewModel binds(MenuCategoryViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MenuCategoryViewModel.class)
    public static boolean provide() {
      // The constant true only marks the class as present in the key map.
      return true;
    }
  }
}
