// Stand-in for Google Play's instant apps library (com.google.android.instantapps), which no
// package registry serves. The instant-app check asks the platform; the install prompt, which Play
// hosts, is an ordinary store intent.
package com.google.android.instantapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public final class InstantApps {

    private InstantApps() {
    }

    /** Whether this app runs as an instant app, as the package manager says. */
    public static boolean isInstantApp(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && context.getPackageManager().isInstantApp();
    }

    /**
     * Offers the installed version of an instant app through the store's listing. An app that is
     * already installed has nothing to offer, and false comes back.
     *
     * @return true when the prompt was started
     * @throws android.content.ActivityNotFoundException when no store can show the listing
     */
    public static boolean showInstallPrompt(Activity activity, Intent postInstallIntent, int requestCode, String referrer) {
        if (!isInstantApp(activity)) {
            return false;
        }
        Uri.Builder listing = Uri.parse("market://details").buildUpon()
                .appendQueryParameter("id", activity.getPackageName());
        if (referrer != null) {
            listing.appendQueryParameter("referrer", referrer);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, listing.build());
        if (postInstallIntent != null) {
            intent.putExtra(Intent.EXTRA_INTENT, postInstallIntent);
        }
        activity.startActivityForResult(intent, requestCode);
        return true;
    }
}
