package com.priviza.android.splash;

import android.app.Activity;
import android.content.Context;

/**
 * Should be implemented by applications to fetch data and other items
 *  required for app startup.
 */
public interface PreLoader {

    /**
     * Called from the splash activity's onCreate before its content view is set, so loading can
     * start early.
     */
    public void onAppLoadStarted(Context context);

    /**
     * Caller should ensure this is called on the UI thread.
     *
     * @param splash The splash activity.
     * @param callback A callback to call when the app should be dismissed.
     */
    public void onAppLoadEnded(Activity splash, Runnable callback);
}
