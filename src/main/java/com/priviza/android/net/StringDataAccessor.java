package com.priviza.android.net;

/**
 * An accessor around a plain string, for when things come back
 * as strings instead of JSON.
 */
public class StringDataAccessor
    extends BaseDataAccessor
{
    /**
     * The raw string value.
     */
    public final String value;

    /**
     * Just use whatever that is...
     * @param value
     */
    public StringDataAccessor(String value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        return value;
    }

    /**
     * Marker for an empty body. OkRequestExecutor sends it as a zero-length request body with the
     * accessor's media type.
     */
    public static final class EmptyAccess extends StringDataAccessor
    {
        public EmptyAccess()
        {
            super("");
        }

        @Override
        public boolean equals(Object obj)
        {
            // Any two EmptyAccess instances compare equal, whatever their state.
            return obj instanceof EmptyAccess;
        }

        @Override
        public String toHttpBodyFormat()
        {
            return "";
        }
    }
}
