/*
 * Contract for injecting the dependencies of a DebugShortcutsFragment instance in one call.
 */
package com.mellatra.android.presentation.debug;

public interface DebugShortcutsFragment_GeneratedInjector {
  void injectDebugShortcutsFragment(DebugShortcutsFragment debugShortcutsFragment);
}
