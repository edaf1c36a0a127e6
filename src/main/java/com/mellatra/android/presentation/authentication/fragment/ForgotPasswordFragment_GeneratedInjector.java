/*
 * Declares the injection entry point that fills a given ForgotPasswordFragment.
 */
package com.mellatra.android.presentation.authentication.fragment;

public interface ForgotPasswordFragment_GeneratedInjector {
  void injectForgotPasswordFragment(ForgotPasswordFragment forgotPasswordFragment);
}
