/*
 * Registers AccountOverviewViewModel with Hilt's ViewModel maps through two Dagger modules keyed
 * by the class name.
 */
package com.mellatra.android.presentation.account.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AccountOverviewViewModel_HiltModules {
  private AccountOverviewViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds the view model to a map of ViewModel bindings under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AccountOverviewViewModel.class)
    public abstract ViewModel binds(AccountOverviewViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Puts true under the same key, marking the class as present without building it.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AccountOverviewViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
