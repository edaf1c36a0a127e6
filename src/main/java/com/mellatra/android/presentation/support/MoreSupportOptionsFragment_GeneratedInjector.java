/*
 * Lets a Hilt component inject dependencies into a MoreSupportOptionsFragment.
 */
package com.mellatra.android.presentation.support;

public interface MoreSupportOptionsFragment_GeneratedInjector {
  void injectMoreSupportOptionsFragment(MoreSupportOptionsFragment moreSupportOptionsFragment);
}
