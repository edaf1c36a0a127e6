/*
 * One void method taking a FeeDetailsBottomSheetFragment, an entry point for injecting its fields.
 */
package com.mellatra.android.presentation.checkout;

public interface FeeDetailsBottomSheetFragment_GeneratedInjector {
  void injectFeeDetailsBottomSheetFragment(
      FeeDetailsBottomSheetFragment feeDetailsBottomSheetFragment);
}
