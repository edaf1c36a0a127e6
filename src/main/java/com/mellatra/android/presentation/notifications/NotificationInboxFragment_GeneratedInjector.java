/*
 * Declares the method a Dagger component implements to inject a NotificationInboxFragment.
 */
package com.mellatra.android.presentation.notifications;

public interface NotificationInboxFragment_GeneratedInjector {
  void injectNotificationInboxFragment(NotificationInboxFragment notificationInboxFragment);
}
