/*
 * Declares the method a Dagger component implements to inject a QuickAddBottomSheetFragment.
 */
package com.mellatra.android.presentation.menu;

public interface QuickAddBottomSheetFragment_GeneratedInjector {
  void injectQuickAddBottomSheetFragment(
      QuickAddBottomSheetFragment quickAddBottomSheetFragment);
}
