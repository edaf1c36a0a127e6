package com.priviza.android.content;

import android.content.ContentValues;

/**
 * A query parameter written to a provider as content values.
 */
public interface Parameter {
    ContentValues toContentValues();
}
