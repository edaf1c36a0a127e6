package com.priviza.android.content;

import android.content.Context;
import android.database.Cursor;

/**
 * Defines a way for an object to contain a table of content.
 */
public abstract interface DataSource {

    /**
     * @param context A Context instance.
     * @return A Cursor containing the data from the source.
     */
    Cursor getData(Context context);

}
