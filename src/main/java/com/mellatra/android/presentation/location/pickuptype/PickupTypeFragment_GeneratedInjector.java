/*
 * Declares the method a Dagger component implements to inject a PickupTypeFragment.
 */
package com.mellatra.android.presentation.location.pickuptype;

public interface PickupTypeFragment_GeneratedInjector {
  void injectPickupTypeFragment(PickupTypeFragment pickupTypeFragment);
}
