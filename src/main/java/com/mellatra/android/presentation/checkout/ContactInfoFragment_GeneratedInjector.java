/*
 * One void method taking a ContactInfoFragment, an entry point for injecting it.
 */
package com.mellatra.android.presentation.checkout;

public interface ContactInfoFragment_GeneratedInjector {
  void injectContactInfoFragment(ContactInfoFragment contactInfoFragment);
}
