/*
 * Declares the method a Dagger component implements to inject a PickupCarInfoFragment.
 */
package com.mellatra.android.presentation.location.pickuptype;

public interface PickupCarInfoFragment_GeneratedInjector {
  void injectPickupCarInfoFragment(PickupCarInfoFragment pickupCarInfoFragment);
}
