/*
 * Registers PhoneNumberVerificationViewModel in two map multibindings under the same lazy class
 * key. BindsModule maps the key to the view model, exposed as a ViewModel. KeyModule maps the key
 * to true, marking the class as present among the keys.
 */
package com.mellatra.android.presentation.home.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PhoneNumberVerificationViewModel_HiltModules {
  private PhoneNumberVerificationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PhoneNumberVerificationViewModel.class)
    public abstract ViewModel binds(PhoneNumberVerificationViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PhoneNumberVerificationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
