/*
 * Lets a Hilt component inject dependencies into a ProductDetailPageFragment.
 */
package com.mellatra.android.presentation.pdp;

public interface ProductDetailPageFragment_GeneratedInjector {
  void injectProductDetailPageFragment(ProductDetailPageFragment productDetailPageFragment);
}
