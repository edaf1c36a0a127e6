/*
 * Contract for injecting the dependencies of a DebugEnvironmentFragment instance in one call.
 */
package com.mellatra.android.presentation.debug;

public interface DebugEnvironmentFragment_GeneratedInjector {
  void injectDebugEnvironmentFragment(DebugEnvironmentFragment debugEnvironmentFragment);
}
