package com.priviza.android.util;

import android.database.MatrixCursor;

import java.util.Map;
import java.util.Set;

/**
 * Represents a cursor of data out of a Map for use in CursorAdapters.
 *
 */
public class MapCursor extends MatrixCursor
{
    /**
     * Data in a single row.
     */
    public final Map<String, Object> bundle;

    /**
     * Names of all of the columns in the cursor.
     */
    public final String[] columns;

    public MapCursor(String[] columnNames, Map<String, Object> bundle)
    {
        // One row holding the map's values; getString serves them from the map.
        super(columnNames, 1);

        this.bundle = bundle;
        this.columns = columnNames;

        Object[] row = new Object[columnNames.length];
        for (int index = 0; index < columnNames.length; index++)
        {
            row[index] = bundle.get(columnNames[index]);
        }
        addRow(row);
    }

    @Override
    public String getString(int column)
    {
        // -1, the "no such column" index, maps to "". A null map value becomes the text "null"
        // through String.valueOf.
        return column != -1 ? String.valueOf(bundle.get(columns[column])) : "";
    }

    /**
     * Creates a MapCursor (which is a single row) with the given map.
     *
     * @param bundle the map containing the data
     * @return a MapCursor
     */
    public static MapCursor create(Map<String, Object> bundle)
    {
        MapCursor cursor = null;

        // A null map gives a null cursor.
        if (bundle != null)
        {
            Set<String> keys = bundle.keySet();
            // The column order follows the map's key iteration order.
            String[] columns = new String[keys.size()];
            int index = 0;

            for (String key : keys)
            {
                columns[index ++] = key;
            }

            cursor = new MapCursor(columns, bundle);
        }

        return cursor;
    }
}
