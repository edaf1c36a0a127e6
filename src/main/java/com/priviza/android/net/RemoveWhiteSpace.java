package com.priviza.android.net;

/**
 * A rather trivial example of an update that removes white space.
 */
public class RemoveWhiteSpace implements FieldUpdater
{
    @Override
    public Object update(
            DataAccessor target, String key, Object value)
    {
        String asString = (String) value;
        // Only the plain space character is removed; tabs and newlines stay. Null becomes an empty
        // string, not null.
        return asString != null ? asString.replaceAll(" ", "") : "";
    }
}
