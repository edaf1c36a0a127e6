/*
 * Declares the one method a component implements to inject an OrderHistoryFragment.
 */
package com.mellatra.android.presentation.account.fragment;

public interface OrderHistoryFragment_GeneratedInjector {
  void injectOrderHistoryFragment(OrderHistoryFragment orderHistoryFragment);
}
