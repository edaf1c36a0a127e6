/*
 * DataContentProvider that on creation publishes, in the static uri field, the Uri that
 * ViewGroupUtilsApi14.make builds for "notification".
 */
package com.priviza.android.notification;

import android.net.Uri;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.DataContentProvider;

public class NotificationProvider extends DataContentProvider {

    /**
     * Null until onCreate runs.
     */
    public static Uri uri;

    @Override
    public boolean onCreate() {
        super.onCreate();
        uri = ViewGroupUtilsApi14.make(getContext(), "notification");
        return true;
    }
}
