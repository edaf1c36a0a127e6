/*
 * Keeps the connected Custom Tabs client and one session created lazily from it, and clears both
 * when the service disconnects.
 */
package com.mellatra.android.about;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

public class ClientAwareTabsServiceConnection extends CustomTabsServiceConnection {
	
	public CustomTabsClient tabsClient;
	public CustomTabsSession tabsSession;
	
	public CustomTabsSession getTabsSession(CustomTabsCallback callback) {
		// Makes at most one session per connection, and returns null until connected. The callback
		// is used only on the first call that finds a client.
		if (tabsSession == null && tabsClient != null) {
			tabsSession = tabsClient.newSession(callback);
		}
		return tabsSession;
	}
	
	@Override
	public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
		tabsClient = client;
		// Warms the browser up as soon as it connects, with flags 0.
		tabsClient.warmup(0L);
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		tabsClient = null;
		tabsSession = null;
	}
}
