/*
 * A Dagger Factory for KeyModule's boolean entry. get and provide both forward to
 * KeyModule.provide, and create hands every caller one shared instance.
 */
package com.mellatra.android.presentation.menu;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MenuCategoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MenuCategoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MenuCategoryViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class defers building the shared instance until create is first called; the factory
  // has no fields, so one instance can serve all callers.
  private static final class InstanceHolder {
    static final MenuCategoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MenuCategoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
