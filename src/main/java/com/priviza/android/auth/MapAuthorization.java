/*
 * Authorization that collects fields in a map and adds them all to a request, either as headers or
 * as request parameters, as fixed at construction. addParameter puts into the map, so a repeated
 * field keeps the last value.
 */
package com.priviza.android.auth;

import android.database.Cursor;

import com.priviza.android.data.RequestBuilder;
import com.priviza.android.net.RequestExecutor;

import java.util.HashMap;
import java.util.Map;

public class MapAuthorization extends BaseAuthorization {
    public Map<String, String> values;
    public final boolean isHeader;

    public MapAuthorization() {
        this(false);
    }

    public MapAuthorization(boolean header) {
        values = new HashMap<String, String>();
        isHeader = header;
    }

    @Override
    public void addParameter(String field, String param) {
        values.put(field, param);
    }

    @Override
    public void modify(RequestBuilder builder, RequestExecutor executor) {
        // Uses the map's contents at the time of the call, so fields added before a later modify
        // are included then.
        if (isHeader) {
            builder.addAllHeaders(values);
        } else {
            builder.addAllParameters(values);
        }
    }

    @Override
    public void modify(RequestBuilder builder, Cursor client) {

    }

    @Override
    public void setUrl(String url) {

    }
}
