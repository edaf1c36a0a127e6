/*
 * Lets an activity supply the custom tabs session its actions should use.
 */
package com.mellatra.android.customtabs;

import androidx.browser.customtabs.CustomTabsSession;

public interface CustomTabAware {
	CustomTabsSession getPreferredSession();
}
