/*
 * Keeps key/value pairs as query parameters of data: put rebuilds the Uri with one more parameter,
 * and every read comes from its query, so data must be set before any call but toString.
 */
package com.priviza.android.net;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Set;

/**
 * Accessor backed by the query parameters of a {@link Uri}.
 */
public class UriDataAccessor
    extends BaseDataAccessor
{
    public Uri data;

    @Override
    public void put(String key, Object value)
    {
        // Appends rather than replaces, so putting a key twice keeps both values, and get then
        // returns the first one.
        data = data.buildUpon().appendQueryParameter(key, String.valueOf(value)).build();
    }

    @Override
    public Object get(final String key)
    {
        return data.getQueryParameter(key);
    }

    @Override
    public String getAsString(String key)
    {
        return String.valueOf(data.getQueryParameter(key));
    }

    @Override
    public boolean containsKey(String key)
    {
        // A key present with an empty value counts as absent here.
        return !TextUtils.isEmpty(data.getQueryParameter(key));
    }

    @Override
    public String toHttpBodyFormat()
    {
        return data.getEncodedQuery();
    }

    @Override
    public Set<String> keySet()
    {
        return data.getQueryParameterNames();
    }

    @Override
    public String toString()
    {
        return data == null ? super.toString() : data.toString();
    }
}
