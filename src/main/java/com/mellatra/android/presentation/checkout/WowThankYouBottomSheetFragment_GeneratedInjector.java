/*
 * One void method taking a WowThankYouBottomSheetFragment, an entry point for injecting its
 * fields.
 */
package com.mellatra.android.presentation.checkout;

public interface WowThankYouBottomSheetFragment_GeneratedInjector {
  void injectWowThankYouBottomSheetFragment(
      WowThankYouBottomSheetFragment wowThankYouBottomSheetFragment);
}
