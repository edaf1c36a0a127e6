/*
 * Registers ProductDetailPageViewModel in Hilt's view-model maps. BindsModule maps the class key
 * to the instance as a ViewModel, and KeyModule stores a true flag under the same key.
 */
package com.mellatra.android.presentation.pdp;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({ "unchecked", "rawtypes" })
public final class ProductDetailPageViewModel_HiltModules {
  // Only a holder for the two nested modules, so it is never instantiated.
  private ProductDetailPageViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The lazy class key is the class name, so the class need not load until it is looked up.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ProductDetailPageViewModel.class)
    public abstract ViewModel binds(ProductDetailPageViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProductDetailPageViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
