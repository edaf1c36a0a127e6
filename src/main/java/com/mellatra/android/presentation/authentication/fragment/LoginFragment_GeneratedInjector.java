/*
 * Declares the injection entry point that fills a given LoginFragment.
 */
package com.mellatra.android.presentation.authentication.fragment;

public interface LoginFragment_GeneratedInjector {
  void injectLoginFragment(LoginFragment loginFragment);
}
