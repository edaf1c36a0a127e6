/*
 * Declares the single injection entry point that fills a given MellaTraAuthenticatorActivity.
 */
package com.mellatra.android.presentation.authentication;

public interface MellaTraAuthenticatorActivity_GeneratedInjector {
  void injectMellaTraAuthenticatorActivity(MellaTraAuthenticatorActivity mellaTraAuthenticatorActivity);
}
