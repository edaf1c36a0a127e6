package com.mellatra.android.customtabs;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Finds the browser to open Custom Tabs with.
 */
public final class CustomTabsHelper {

    private CustomTabsHelper() {
    }

    /**
     * @return the package of the browser that provides Custom Tabs, the default browser when it
     * does; null when no installed browser provides them
     */
    public static String getPackageNameToUse(Context context) {
        return CustomTabsClient.getPackageName(context, null);
    }
}
