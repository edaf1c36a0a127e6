/*
 * Exposes KeyModule's constant flag as a Factory of Boolean. get() delegates to the static
 * provide, which calls KeyModule.provide, and autoboxing turns the boolean into a Boolean.
 */
package com.mellatra.android.presentation.account.fragment;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class OrderDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OrderDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Always returns the same shared instance. The factory holds no state, so one object can serve
    // every caller.
    return InstanceHolder.INSTANCE;
  }

  // A static route to the module method, so callers can get the raw boolean without boxing.
  public static boolean provide() {
    return OrderDetailViewModel_HiltModules.KeyModule.provide();
  }

  // Java class-initialization rules create INSTANCE only when create() first touches this holder,
  // and run that initialization exactly once.
  private static final class InstanceHolder {
    static final OrderDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OrderDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
