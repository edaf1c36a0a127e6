package com.priviza.extension;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.model.ComplexKeyAware;

import java.io.Closeable;
import java.io.IOException;

public class CursorUtilEx {
    /**
     * Closes the object if it implements Closeable, ignoring any IOException.
     * @param closeable The object to try to close.
     */
    public static void closeQuietly(Object closeable) {
        // Null and non-Closeable objects are ignored, and only IOException is swallowed; runtime
        // exceptions still propagate.
        if (closeable instanceof Closeable) {
            try {
                ((Closeable) closeable).close();
            } catch (IOException e) {
                //ignored
            }
        }
    }

    /**
     * This method gets an int value back from the requested column of the first cursor that
     * is positioned on a row and has that column.
     * @param columnName String representing the column in which the int is desired.
     * @param defaultValue The value to return if no int can be extracted
     * @param optionalCursor varargs of multiple cursors, if only one is desired, use just that one
     * @return int value
     */
    public static int getIntValue(String columnName, int defaultValue, Cursor... optionalCursor) {
        for (Cursor cursor : optionalCursor) {
            if (cursor != null) {
                // A cursor not positioned on a row cannot be read, so it is skipped and the search
                // goes on to the next one.
                if (cursor.isBeforeFirst() || cursor.isAfterLast()) {
                    continue;
                }
                int column = -1;
                //Dotted column names can only be resolved by complex-key-aware cursors
                if (!columnName.contains(".") || ViewGroupUtilsApi14.unwrapToInnermostCursor(cursor) instanceof ComplexKeyAware) {
                    column = cursor.getColumnIndex(columnName);
                }

                // getColumnIndex gives -1 for an unknown column, and the next cursor is tried.
                // defaultValue comes back once all cursors fail or none are passed.
                if (column != -1) {
                    return cursor.getInt(column);
                }
            }
        }
        return defaultValue;
    }
}
