/*
 * Declares the method through which an EditPickupTimeFragment receives its injected dependencies.
 */
package com.mellatra.android.presentation.checkout.editpickuptime;

public interface EditPickupTimeFragment_GeneratedInjector {
  void injectEditPickupTimeFragment(EditPickupTimeFragment editPickupTimeFragment);
}
