package com.priviza.android.util;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.ItemFilter;

/**
 * Filters data based on the field being a boolean set to true
 * with the assumption that the incoming data is a map.
 *
 */
public class BooleanFieldFilter implements ItemFilter
{
    /**
     * Name of the field in the map to check.
     */
    public final String fieldName;

    /**
     * If this value doesn't match the value in the map, it will be rejected.
     */
    public final boolean expected;

    public BooleanFieldFilter(String fieldName)
    {
        this.fieldName = fieldName;
        expected = true;
    }

    @Override
    public boolean accept(Object object)
    {
        // Every item is assumed to be a DataAccessor; any other type throws ClassCastException.
        DataAccessor map = (DataAccessor)object;

        // The only constructor sets expected to true, so only items whose field reads true are
        // accepted.
        return expected == map.getAsBoolean(fieldName);
    }
}
