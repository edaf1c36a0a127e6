/*
 * Contract for injecting the dependencies of a FeatureFlagFragment instance in one call.
 */
package com.mellatra.android.presentation.debug;

public interface FeatureFlagFragment_GeneratedInjector {
  void injectFeatureFlagFragment(FeatureFlagFragment featureFlagFragment);
}
