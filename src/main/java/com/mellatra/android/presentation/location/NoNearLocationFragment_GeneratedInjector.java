/*
 * Declares the method a component implements to inject a NoNearLocationFragment's dependencies.
 */
package com.mellatra.android.presentation.location;

public interface NoNearLocationFragment_GeneratedInjector {
  void injectNoNearLocationFragment(NoNearLocationFragment noNearLocationFragment);
}
