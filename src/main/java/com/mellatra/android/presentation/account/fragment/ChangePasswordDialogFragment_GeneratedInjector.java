/*
 * Declares the single method a component implements to inject a ChangePasswordDialogFragment's
 * members.
 */
package com.mellatra.android.presentation.account.fragment;

public interface ChangePasswordDialogFragment_GeneratedInjector {
  void injectChangePasswordDialogFragment(ChangePasswordDialogFragment changePasswordDialogFragment);
}
