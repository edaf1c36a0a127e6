/*
 * One void method taking a PromotionsBottomSheetFragment, an entry point for injecting its fields.
 */
package com.mellatra.android.presentation.checkout;

public interface PromotionsBottomSheetFragment_GeneratedInjector {
  void injectPromotionsBottomSheetFragment(
      PromotionsBottomSheetFragment promotionsBottomSheetFragment);
}
