/*
 * Reruns the helper's updateContent on every change notification, so each notification starts a
 * fresh background query.
 */
package com.priviza.android.widget;

import android.database.ContentObserver;
import android.os.Handler;

public class CursorAwarenessHelperObserver extends ContentObserver {
    public final CursorAwarenessHelper helper;

    public CursorAwarenessHelperObserver(CursorAwarenessHelper helper, Handler handler) {
        super(handler);
        this.helper = helper;
    }

    @Override
    public void onChange(boolean selfChange) {
        helper.updateContent();
    }
}
