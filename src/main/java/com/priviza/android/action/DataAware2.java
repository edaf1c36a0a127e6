package com.priviza.android.action;

import android.database.Cursor;

/**
 * Receives every cursor its view is bound to.
 */
public interface DataAware2 {
    void onDataReady(Cursor... cursors);
}
