/*
 * Supplies the Boolean true for the key module's map entry by delegating to KeyModule.provide.
 * create returns one shared factory instead of a new one on each call.
 */
package com.mellatra.android.presentation.checkout.order.ordertracking;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class OrderTrackingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OrderTrackingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OrderTrackingViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class defers creating the shared factory until create first runs. Java's
  // class-initialization rules make that creation happen once, even across threads.
  private static final class InstanceHolder {
    static final OrderTrackingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OrderTrackingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
