/*
 * Declares the one method a component implements to inject a UserAllergensFragment.
 */
package com.mellatra.android.presentation.account.fragment;

public interface UserAllergensFragment_GeneratedInjector {
  void injectUserAllergensFragment(UserAllergensFragment userAllergensFragment);
}
