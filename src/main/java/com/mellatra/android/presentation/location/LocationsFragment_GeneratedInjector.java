/*
 * Declares the method a component implements to inject a LocationsFragment's dependencies.
 */
package com.mellatra.android.presentation.location;

public interface LocationsFragment_GeneratedInjector {
  void injectLocationsFragment(LocationsFragment locationsFragment);
}
