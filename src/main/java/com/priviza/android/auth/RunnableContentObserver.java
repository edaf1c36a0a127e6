/*
 * ContentObserver that runs a given Runnable on each change notification, ignoring selfChange; the
 * Handler passed in decides which thread it runs on.
 */
package com.priviza.android.auth;

import android.database.ContentObserver;
import android.os.Handler;

public final class RunnableContentObserver extends ContentObserver {
    private final Runnable runnable;

    public RunnableContentObserver(Handler handler, Runnable runnable) {
        super(handler);
        this.runnable = runnable;
    }

    @Override
    public void onChange(boolean selfChange) {
        runnable.run();
    }
}
