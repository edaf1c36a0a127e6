/*
 * Declares the one method through which an EditPickupSearchLocationFragment receives its injected
 * dependencies.
 */
package com.mellatra.android.presentation.checkout.editpickuplocation;

public interface EditPickupSearchLocationFragment_GeneratedInjector {
  void injectEditPickupSearchLocationFragment(EditPickupSearchLocationFragment editPickupSearchLocationFragment);
}
