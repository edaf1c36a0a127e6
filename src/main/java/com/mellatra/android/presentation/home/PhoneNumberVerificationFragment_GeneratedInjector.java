/*
 * Single-method contract that injects dependencies into a given PhoneNumberVerificationFragment
 * instance.
 */
package com.mellatra.android.presentation.home;

public interface PhoneNumberVerificationFragment_GeneratedInjector {
  void injectPhoneNumberVerificationFragment(
      PhoneNumberVerificationFragment phoneNumberVerificationFragment);
}
