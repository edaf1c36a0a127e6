package com.priviza.android.cursor;

import android.database.Cursor;

/**
 * A view that takes the cursor bound to it.
 */
public interface CursorAware {
    void onCursorReady(Cursor cursor);
}
