/*
 * Exposes KeyModule's true flag as a Dagger Factory of Boolean. create returns one shared instance
 * held in a lazily loaded holder class. get and provide both forward to KeyModule.provide, so
 * every call yields true.
 */
package com.mellatra.android.presentation.pdp;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProductDetailPageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProductDetailPageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProductDetailPageViewModel_HiltModules.KeyModule.provide();
  }

  // The JVM initialises this holder on first use of create, which makes the single instance lazy.
  private static final class InstanceHolder {
    static final ProductDetailPageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProductDetailPageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
