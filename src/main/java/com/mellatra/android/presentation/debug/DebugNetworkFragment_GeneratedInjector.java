/*
 * Contract for injecting the dependencies of a DebugNetworkFragment instance in one call.
 */
package com.mellatra.android.presentation.debug;

public interface DebugNetworkFragment_GeneratedInjector {
  void injectDebugNetworkFragment(DebugNetworkFragment debugNetworkFragment);
}
