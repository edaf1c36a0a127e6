/*
 * Declares the single method a component implements to inject a MellaTraAuthenticationService.
 */
package com.mellatra.android.data.manager.account;

public interface MellaTraAuthenticationService_GeneratedInjector {
  void injectMellaTraAuthenticationService(MellaTraAuthenticationService mellaTraAuthenticationService);
}
