/*
 * Interface whose single method takes the MellaTraApplication instance to inject.
 */
package com.mellatra.android.application;

public interface MellaTraApplication_GeneratedInjector {
  void injectMellaTraApplication(MellaTraApplication mellaTraApplication);
}
