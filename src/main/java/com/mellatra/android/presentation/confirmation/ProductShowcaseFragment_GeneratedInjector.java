/*
 * Declares the one hook that fills a ProductShowcaseFragment's injected members.
 */
package com.mellatra.android.presentation.confirmation;

public interface ProductShowcaseFragment_GeneratedInjector {
  void injectProductShowcaseFragment(ProductShowcaseFragment productShowcaseFragment);
}
