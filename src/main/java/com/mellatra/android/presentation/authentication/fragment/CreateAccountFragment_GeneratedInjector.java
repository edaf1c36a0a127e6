/*
 * Declares the injection entry point that fills a given CreateAccountFragment.
 */
package com.mellatra.android.presentation.authentication.fragment;

public interface CreateAccountFragment_GeneratedInjector {
  void injectCreateAccountFragment(CreateAccountFragment createAccountFragment);
}
