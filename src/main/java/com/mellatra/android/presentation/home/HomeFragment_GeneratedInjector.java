/*
 * Single-method contract that injects dependencies into a given HomeFragment instance.
 */
package com.mellatra.android.presentation.home;

public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
