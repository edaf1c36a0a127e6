package com.priviza.android.cell;

import android.database.Cursor;

/**
 * Gives the cursor a cell binds from.
 */
public interface CursorGetter {
    Cursor getCursor();
}
