// Stand-in for Fabric's kit base class (io.fabric.sdk.android), which no package registry serves:
// a part that Fabric.with attaches to the application.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    private Context context;

    /** The application context Fabric.with attached this kit to, or null before that. */
    public Context getContext() {
        return context;
    }

    void attach(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
