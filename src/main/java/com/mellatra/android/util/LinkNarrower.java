package com.mellatra.android.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * Keeps the app's own links inside the app: a view intent for an app link is narrowed to the
 * activity of this app that handles it, so that no chooser with browsers comes up.
 */
public final class LinkNarrower {

    private LinkNarrower() {
    }

    /**
     * @return true for an implicit view intent whose data is an app:// or http(s):// link
     */
    public static boolean shouldConsiderReplacingAction(Intent intent) {
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())
                || intent.getComponent() != null || intent.getPackage() != null) {
            return false;
        }
        Uri data = intent.getData();
        String scheme = data == null ? null : data.getScheme();
        return "app".equals(scheme) || "https".equals(scheme) || "http".equals(scheme);
    }

    /**
     * Points the intent at the one activity of this app that handles it. The intent is left as
     * it is when no activity of this app, or more than one, handles it.
     */
    public static void replaceAction(Context context, Intent intent) {
        Intent narrowed = new Intent(intent);
        narrowed.setPackage(context.getPackageName());
        List<ResolveInfo> handlers = context.getPackageManager()
                .queryIntentActivities(narrowed, PackageManager.MATCH_DEFAULT_ONLY);
        if (handlers != null && handlers.size() == 1) {
            ActivityInfo handler = handlers.get(0).activityInfo;
            intent.setComponent(new ComponentName(handler.packageName, handler.name));
        }
    }
}
