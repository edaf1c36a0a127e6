/*
 * Declares the one method a component implements to inject an OrderDetailsFragment.
 */
package com.mellatra.android.presentation.account.fragment;

public interface OrderDetailsFragment_GeneratedInjector {
  void injectOrderDetailsFragment(OrderDetailsFragment orderDetailsFragment);
}
