package com.priviza.android.cursor;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.transition.ViewGroupUtilsApi14;

/**
 * Provides a method for reading values from a Cursor based on their column name.
 */

public class BasicReader {
    /** The {@link Cursor} that values will be read from. */
    public Cursor data;

    public final boolean shouldMoveToFirst;

    public BasicReader() {
        data = ViewGroupUtilsApi14.emptyCursor();
        shouldMoveToFirst = false;
    }

    public BasicReader(boolean moveToFirst) {
        data = ViewGroupUtilsApi14.emptyCursor();
        shouldMoveToFirst = moveToFirst;
    }

    public BasicReader(Cursor data) {
        this.data = data;
        shouldMoveToFirst = false;
    }

    public BasicReader(Cursor data, boolean moveToFirst) {
        this.data = data;
        if (moveToFirst) {
            data.moveToFirst();
        }
        this.shouldMoveToFirst = moveToFirst;
    }

    /**
     * Reads the value of one of this reader's columns from its current {@link Cursor} position.
     * @param columnName The column to read.
     * @return The value of the column, in {@link String} form.
     */
    public String get(String columnName) {
        String result = null;
        if (columnName != null && data.getCount() > 0) {
            int index = data.getColumnIndex(columnName);
            if (index != -1) {
                result = data.getString(index);
            }
        }
        return result;
    }

    public String get(String name, final String fallback) {
        String result = fallback;
        int index = data.getColumnIndex(name);
        if (index != -1) {
            result = data.getString(index);
        }
        return result;
    }

    public int getInt(String name) {
        String string = get(name);
        int result = 0;

        try {
            result = Integer.parseInt(string);
        }
        catch (NumberFormatException e) {
            //ignore
        }

        return result;
    }

    /**
     * Reads the value of one of this reader's columns from its current {@link Cursor} position and
     * converts that value to a {@link Boolean}.
     * @param name The column to read.
     * @return The value of the column, as a {@link Boolean}.
     */
    public boolean getBoolean(String name) {
        return Boolean.parseBoolean(get(name));
    }

    /**
     * Reads the value of one of this reader's columns from its current {@link Cursor} position and
     * converts that value to a {@link Boolean}.
     * @param name The column to read.
     * @param defaultValue The value returned when the column is empty.
     * @return The value of the column, as a {@link Boolean}.
     */
    public boolean getBoolean(String name, boolean defaultValue) {
        String value = get(name);
        if (!TextUtils.isEmpty(value)) {
            return Boolean.parseBoolean(value);
        } else {
            return defaultValue;
        }
    }

    public Double getDistance() {
        return getDouble("distance");
    }

    public double getDouble(String column) {
        return data.getDouble(data.getColumnIndex(column));
    }

    public float getFloat(String column) {
        return Float.parseFloat(get(column));
    }

    @NonNull
    public String getId() {
        final int idIndex = data.getColumnIndex("id");
        return idIndex == -1 ? "" : data.getString(idIndex);
    }

    public double getLatitude() {
        return getDouble("latitude");
    }

    public double getLongitude() {
        return getDouble("longitude");
    }

    public String getName() {
        return data.getString(data.getColumnIndex("name"));
    }

    public int getPosition() {
        return data.getPosition();
    }

    public boolean has(final String column) {
        return data.getColumnIndex(column) != -1;
    }

    public boolean hasCoordinates() {
        return has("latitude");
    }

    public boolean isAfterLast() {
        return data.isAfterLast();
    }

    public boolean isFirst() {
        return data.isFirst();
    }

    public boolean moveToNext() {
        return data.moveToNext();
    }

    public void moveToId(String id) {
        data.moveToPosition(-1);
        final int idIndex = data.getColumnIndex("id");
        while (data.moveToNext()) {
            if (id.equals(data.getString(idIndex))) {
                break;
            }
        }
    }

    public void moveToPosition(int position) {
        data.moveToPosition(position);
    }

    public void reset() {
        data.moveToPosition(-1);
    }

    /**
     * Sets the {@link Cursor} that this reader should read from.
     * @param data The {@link Cursor} that this reader should read from.
     */
    public BasicReader setData(Cursor data) {
        this.data = data;
        if (shouldMoveToFirst) {
            data.moveToFirst();
        }
        return this;
    }

    public BasicReader setData(Cursor data, boolean moveToFirst) {
        this.data = data;
        if (moveToFirst) {
            data.moveToFirst();
        }
        return this;
    }

    public Cursor toCursor() {
        return data;
    }
}
