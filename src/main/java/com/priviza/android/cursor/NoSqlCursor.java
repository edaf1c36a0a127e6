/*
 * Presents fields of the JSON stored in each row's "json" column as if they were columns. A column
 * index is the hashCode of the column name, and keyHashes maps that index back to the name.
 * getInt, getLong and getString turn the index back into a name and read that name from a
 * JSONDataAccessor parsed for the current position and cached in values. Once a name is in
 * keyHashes, its hash is returned on every later row whether or not that row has the key.
 */
package com.priviza.android.cursor;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.util.SparseArray;

import com.priviza.android.model.ComplexKeyAware;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;

import org.json.JSONObject;

/**
 * NoSQL cursors hold each row as JSON in a "json" column, and column names read from them are
 * delegated to data accessors built from that JSON.
 */
public class NoSqlCursor extends CursorWrapper implements ComplexKeyAware {
    /**
     * Maps each issued index back to its column name; filled only by getColumnIndex.
     */
    public SparseArray<String> keyHashes = new SparseArray<>();

    /**
     * Parsed row accessors, keyed by cursor position.
     */
    public SparseArray<DataAccessor> values = new SparseArray<>();
    /**
     * Returned by getExtras.
     */
    public Bundle bundle = new Bundle();

    public NoSqlCursor(Cursor cursor) {
        super(cursor);
    }

    @Override
    public int getColumnIndex(String columnName) {
        // Example: "title" gets "title".hashCode() as its index, and later lookups return it from
        // keyHashes without checking the row.
        final int keyhash = columnName.hashCode();
        String s = keyHashes.get(keyhash);
        if (s == null) {
            int index = -1;
            try {
                // On a row, the name is registered only if that row's JSON has the key, otherwise
                // -1 is returned; before the first row or after the last, it is registered without
                // a check.
                if (!isBeforeFirst() && !isAfterLast()) {
                    final boolean rowContainsKey = getReader(getPosition()).containsKey(columnName);
                    if (rowContainsKey) {
                        index = columnName.hashCode();
                        keyHashes.put(index, columnName);
                    }
                } else {
                    keyHashes.put(keyhash, columnName);
                    index = keyhash;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return index;
        } else {
            return keyhash;
        }
    }

    @Override
    public Bundle getExtras() {
        return this.bundle;
    }

    @Override
    public int getInt(int columnIndex) {
        int position = getPosition();
        DataAccessor reader = getReader(position);
        // Returns 0 when the row's JSON could not be parsed.
        int result = 0;
        if (reader != null) {
            final String id = keyHashes.get(columnIndex);
            result = reader.getAsInteger(id);
        }

        return result;
    }

    @Override
    public long getLong(int columnIndex) {
        int position = getPosition();
        DataAccessor reader = getReader(position);
        long result = 0L;
        if (reader != null) {
            final String id = keyHashes.get(columnIndex);
            result = reader.getAsLong(id);
        }

        return result;
    }

    public DataAccessor getReader(final int position) {
        // Each position's JSON is parsed once and reused; a failed parse is not cached, so it is
        // tried again on the next call.
        DataAccessor reader = values.get(position);
        if (reader == null) {
            // The raw JSON is read through super, because this class's getColumnIndex and
            // getString work on JSON keys.
            final int index = super.getColumnIndex("json");
            final String string = super.getString(index);
            DataAccessor asNoSql = null;

            try {
                final JSONObject json = new JSONObject(string);
                reader = asNoSql = new JSONDataAccessor(json);
                values.put(position, asNoSql);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return reader;
    }

    @Override
    public String getString(int columnIndex) {
        int position = getPosition();
        DataAccessor reader = getReader(position);
        // Returns an empty string, not null, when the row's JSON could not be parsed.
        String result = "";
        if (reader != null) {
            final String id = keyHashes.get(columnIndex);
            result = reader.getAsString(id);
        }
        return result;
    }
}
