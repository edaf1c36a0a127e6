package com.priviza.android.cursor;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.provider.BaseColumns;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

/**
 * This Cursor wrapper guarantees that a new column called "_checked" will exist, and adds an
 * "_id" column holding the row position when the wrapped cursor has none.
 */
public class CheckableAndIdentifiableCursor extends CursorWrapper {
    /**
     * The column containing a checked flag.
     */
    public static final String COLUMN_CHECKED = "_checked";
    public int offset;
    public SparseIntArray checkedArray = new SparseIntArray();

    public CheckableAndIdentifiableCursor(Cursor cursor) {
        super(cursor);
        offset = cursor.getColumnIndex(BaseColumns._ID) == -1 ? 2 : 1;
    }

    /**
     * Includes hidden columns.
     * @return The number of columns in this {@link Cursor}, <i>including hidden columns</i>.
     */
    @Override
    public int getColumnCount() {
        return super.getColumnCount() + offset;
    }

    /**
     * @param columnName The name of the column to return the index for.
     * @return The index of the target column; '_checked' is the column after the last one.
     */
    @Override
    public int getColumnIndex(String columnName) {
        if (columnName.equals(BaseColumns._ID)) {
            int result = super.getColumnIndex(BaseColumns._ID);
            if (result == -1) {
                result = getColumnCount() - 1;
            }
            return result;
        } else if (columnName.equals(COLUMN_CHECKED)) {
            return getColumnCount() - offset;
        } else {
            return super.getColumnIndex(columnName);
        }
    }

    /** @inheritDoc */
    @Override
    public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
        int index = getColumnIndex(columnName);
        if (index == -1) {
            throw new IllegalArgumentException("column '" + columnName + "' does not exist");
        }
        return index;
    }

    @Override
    public int getInt(int columnIndex) {
        int superCount = super.getColumnCount() - 1;
        if (superCount < columnIndex) {
            int distance = columnIndex - superCount;
            return distance == 2 ? getPosition() : checkedArray.get(getPosition(), 0);
        } else {
            return super.getInt(columnIndex);
        }
    }

    @Override
    public long getLong(int columnIndex) {
        int superCount = super.getColumnCount() - 1;
        if (superCount < columnIndex) {
            int distance = columnIndex - superCount;
            return distance == 2 ? getPosition() : checkedArray.get(getPosition(), 0);
        } else {
            return super.getLong(columnIndex);
        }
    }

    /**
     * Gets all positions marked as "checked."
     * @return A List of positions, in {@link Integer} form, that have the CHECKED flag set.
     */
    public List<Integer> getCheckedPositions() {
        List<Integer> checkedPositions = new ArrayList<>();
        for (int i = 0; i < checkedArray.size(); i++) {
            if (checkedArray.valueAt(i) == 1) {
                checkedPositions.add(checkedArray.keyAt(i));
            }
        }
        return checkedPositions;
    }

    public void selectCurrentPosition() {
        int key = getPosition();
        checkedArray.put(key, 1);
    }
}
