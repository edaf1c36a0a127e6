/*
 * Finds views by id in a root view or an activity. It prefers the view when both are set and
 * returns null when neither is.
 */
package com.priviza.android.bind;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Simple wrapper interface to abstract finding a view from a View
 * or an Activity.
 */
public class FindViewById {
    public final View view;
    public final Activity activity;

    public FindViewById(View view) {
        this.view = view;
        this.activity = null;
    }

    public FindViewById(View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    public View findViewById(int id) {
        if (this.view != null) {
            return this.view.findViewById(id);
        } else if (this.activity != null) {
            return this.activity.findViewById(id);
        }
        return null;
    }

    public Context getContext() {
        // Prefers the activity as context; with no activity, the view must be non-null.
        return this.activity == null ? this.view.getContext() : this.activity;
    }
}
