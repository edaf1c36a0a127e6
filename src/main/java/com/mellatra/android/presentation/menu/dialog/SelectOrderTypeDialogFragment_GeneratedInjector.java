/*
 * Declares the method a Dagger component implements to inject a SelectOrderTypeDialogFragment.
 */
package com.mellatra.android.presentation.menu.dialog;

public interface SelectOrderTypeDialogFragment_GeneratedInjector {
  void injectSelectOrderTypeDialogFragment(SelectOrderTypeDialogFragment selectOrderTypeDialogFragment);
}
