/*
 * Contract for injecting the dependencies of a DebugFragment instance in one call.
 */
package com.mellatra.android.presentation.debug;

public interface DebugFragment_GeneratedInjector {
  void injectDebugFragment(DebugFragment debugFragment);
}
