/*
 * Declares the one hook that fills a TrayDetailFragment's injected members.
 */
package com.mellatra.android.presentation.checkout.traydetail;

public interface TrayDetailFragment_GeneratedInjector {
  void injectTrayDetailFragment(TrayDetailFragment trayDetailFragment);
}
