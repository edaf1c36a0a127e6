/*
 * Exposes a Bundle as a cursor whose columns are the bundle's keys; the getters read values
 * straight from the bundle by column name, not from matrix rows. create builds the column list
 * from the key set, and getColumnIndex maps a name back to its position.
 */
package com.priviza.android.bind;

import android.database.MatrixCursor;
import android.os.Bundle;

import java.util.Iterator;
import java.util.Set;

/**
 * Simple adapter that allows reading from a bundle as a single-row Cursor.
 */
public class BundleCursor extends MatrixCursor {
    public final Bundle source;
    public final String[] columns;

    public BundleCursor(String[] columns, Bundle source) {
        super(columns, 1);
        this.source = source;
        this.columns = columns;
    }

    public double getDouble(int columnIndex) {
        // A missing column (-1) yields 0 instead of failing.
        return columnIndex != -1 ? this.source.getDouble(this.columns[columnIndex]) : 0;
    }

    public int getInt(int columnIndex) {
        return columnIndex != -1 ? this.source.getInt(this.columns[columnIndex]) : 0;
    }

    public String getString(int columnIndex) {
        String value = "";
        if (columnIndex != -1) {
            // Any stored value becomes text through String.valueOf; a missing column or a null
            // value yields "".
            Object asString = this.source.get(this.columns[columnIndex]);
            if (asString != null) {
                value = String.valueOf(asString);
            }
        }
        return value;
    }

    public int getColumnIndex(String columnName) {
        for (int i = 0, l = this.columns.length; i < l; i++) {
            // Case is ignored, so "Title" finds key "title"; -1 when no key matches.
            if (columnName.equalsIgnoreCase(this.columns[i])) {
                return i;
            }
        }
        return -1;
    }

    public static BundleCursor create(Bundle bundle) {
        BundleCursor cursor = null;
        // A null bundle gives a null cursor.
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            String[] columns = new String[keys.size()];
            Iterator<String> i = keys.iterator();
            for (int count = 0; i.hasNext(); count++) {
                columns[count] = i.next();
            }
            cursor = new BundleCursor(columns, bundle);
        }
        return cursor;
    }

    public int getCount() {
        // Reports one row for a non-empty bundle and zero otherwise.
        return this.source.isEmpty() ? 0 : 1;
    }
}
