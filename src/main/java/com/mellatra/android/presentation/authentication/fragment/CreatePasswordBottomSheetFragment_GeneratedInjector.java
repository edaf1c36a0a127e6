/*
 * Declares the injection entry point that fills a given CreatePasswordBottomSheetFragment
 * instance.
 */
package com.mellatra.android.presentation.authentication.fragment;

public interface CreatePasswordBottomSheetFragment_GeneratedInjector {
  void injectCreatePasswordBottomSheetFragment(
      CreatePasswordBottomSheetFragment createPasswordBottomSheetFragment);
}
