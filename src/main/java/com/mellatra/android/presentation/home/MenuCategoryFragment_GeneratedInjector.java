/*
 * Single-method contract that injects dependencies into a given MenuCategoryFragment instance.
 */
package com.mellatra.android.presentation.home;

public interface MenuCategoryFragment_GeneratedInjector {
  void injectMenuCategoryFragment(MenuCategoryFragment menuCategoryFragment);
}
