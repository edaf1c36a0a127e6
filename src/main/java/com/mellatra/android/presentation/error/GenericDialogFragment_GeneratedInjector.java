/*
 * Single-method contract that injects dependencies into a given GenericDialogFragment instance.
 */
package com.mellatra.android.presentation.error;

public interface GenericDialogFragment_GeneratedInjector {
  void injectGenericDialogFragment(GenericDialogFragment genericDialogFragment);
}
