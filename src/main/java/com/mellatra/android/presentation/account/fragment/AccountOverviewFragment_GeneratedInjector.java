/*
 * Declares the one method a component implements to inject an AccountOverviewFragment.
 */
package com.mellatra.android.presentation.account.fragment;

public interface AccountOverviewFragment_GeneratedInjector {
  void injectAccountOverviewFragment(AccountOverviewFragment accountOverviewFragment);
}
