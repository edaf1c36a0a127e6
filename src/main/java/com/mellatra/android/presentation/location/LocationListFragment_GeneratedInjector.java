/*
 * Declares the method a component implements to inject a LocationListFragment's dependencies.
 */
package com.mellatra.android.presentation.location;

public interface LocationListFragment_GeneratedInjector {
  void injectLocationListFragment(LocationListFragment locationListFragment);
}
