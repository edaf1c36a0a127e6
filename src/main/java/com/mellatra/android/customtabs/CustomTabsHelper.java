package com.mellatra.android.customtabs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.browser.customtabs.CustomTabsClient;

import java.util.ArrayList;
import java.util.List;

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
        return CustomTabsClient.getPackageName(context, getBrowserPackages(context));
    }

    private static List<String> getBrowserPackages(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PackageManager.MATCH_ALL : 0;
        List<String> packages = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, flags)) {
            packages.add(info.activityInfo.packageName);
        }
        return packages;
    }
}
