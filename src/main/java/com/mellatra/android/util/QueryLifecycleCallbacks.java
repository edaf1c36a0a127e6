/*
 * Once registered with the application, this object is told when each activity in the app is
 * destroyed. It acts only for the one activity it was built with: it stops that activity's query
 * and then removes itself, and ignores every other lifecycle event.
 */
package com.mellatra.android.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.priviza.android.content.AsyncQuery;
import com.priviza.android.cursor.BasicReader;

/**
 * Stops an observing query when its activity is destroyed, then unregisters itself.
 */
public class QueryLifecycleCallbacks<T extends BasicReader> implements Application.ActivityLifecycleCallbacks {

    public final Activity activity;
    public final AsyncQuery<T> query;

    public QueryLifecycleCallbacks(Activity activity, AsyncQuery<T> query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        // Compared by identity because the destruction of every other activity in the app arrives
        // here too and must leave the query running.
        if (destroyed == activity) {
            query.stop();
            // After this the application sends no more events here, so the query is stopped at
            // most once.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    /**
     * The interface requires these callbacks; they do nothing here.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
