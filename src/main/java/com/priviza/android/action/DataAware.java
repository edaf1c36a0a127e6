package com.priviza.android.action;

import android.database.Cursor;

/**
 * Receives the cursor its view is bound to.
 */
public interface DataAware {
    void onDataReady(Cursor cursor);
}
