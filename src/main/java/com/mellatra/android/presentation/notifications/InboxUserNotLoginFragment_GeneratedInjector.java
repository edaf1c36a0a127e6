/*
 * Declares the method a Dagger component implements to inject an InboxUserNotLoginFragment.
 */
package com.mellatra.android.presentation.notifications;

public interface InboxUserNotLoginFragment_GeneratedInjector {
  void injectInboxUserNotLoginFragment(InboxUserNotLoginFragment inboxUserNotLoginFragment);
}
