/*
 * Lets a Hilt component inject dependencies into a SupportNotesScreenFragment.
 */
package com.mellatra.android.presentation.support;

public interface SupportNotesScreenFragment_GeneratedInjector {
  void injectSupportNotesScreenFragment(SupportNotesScreenFragment supportNotesScreenFragment);
}
