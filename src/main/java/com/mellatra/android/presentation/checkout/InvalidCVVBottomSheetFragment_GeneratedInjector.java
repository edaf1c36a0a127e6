/*
 * One void method taking an InvalidCVVBottomSheetFragment, an entry point for injecting its
 * fields.
 */
package com.mellatra.android.presentation.checkout;

public interface InvalidCVVBottomSheetFragment_GeneratedInjector {
  void injectInvalidCVVBottomSheetFragment(
      InvalidCVVBottomSheetFragment invalidCVVBottomSheetFragment);
}
