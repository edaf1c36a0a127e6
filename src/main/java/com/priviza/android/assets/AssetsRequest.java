/*
 * Serves RequestExecutor calls from JSON files in the app's assets instead of the network.
 * initialize must run first, because it supplies the AssetManager that every request uses. The
 * doRequest variants ignore body, method, params and headers and go through loadFromAssets.
 * loadFromAssets maps the url to an asset path and retries with leading segments removed. It can
 * also select a nested value or array element named by the field and value query parameters.
 * Failures come back in the result's error rather than being thrown.
 */
package com.priviza.android.assets;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetsRequest implements RequestExecutor {

    public AssetManager manager;

    @Override
    public void initialize(Context context) {
        manager = context.getAssets();
    }

    public static RequestResult<DataAccessor> loadFromAssets(AssetManager mgr, String url) {
        String filePath;
        String field, value;
        RequestResult<DataAccessor> result = new RequestResult<>();
        // Watch out... DIY PARSING
        Uri uri = Uri.parse(url);
        String authority = uri.getAuthority();
        filePath = uri.getPath();
        // A path is used without its leading slash; when the path is empty, the host is used as
        // the file name.
        if (filePath.startsWith("/")) {
            filePath = filePath.substring(1);
        } else if (filePath.isEmpty()) {
            filePath = authority;
        }
        final List<String> pathSegments = uri.getPathSegments();
        // With no path segments, the host is the only entry, so there is a single attempt.
        final List<String> segs = pathSegments.isEmpty() ? Collections.singletonList(authority) : pathSegments;
        // Strips leading path segments one at a time until an asset can be loaded
        Throwable lastEx = null;
        // Example: for path a/b/c.json with segments a, b and c.json, failed loads try a/b/c.json,
        // then b/c.json, then c.json, making at most one attempt per segment.
        for (String seg : segs) {
            try {
                field = uri.getQueryParameter("field");
                value = uri.getQueryParameter("value");
                final Object jsonValue = tryToLoad(mgr, filePath, field, value);
                result.result = new JSONDataAccessor(jsonValue);
                // A success clears the error kept from earlier attempts, so the last failure is
                // reported only when every attempt fails.
                lastEx = null;
                break;
            } catch (Throwable e) {
                filePath = filePath.replace(seg + "/", "");
                lastEx = e;
            }
        }
        if (lastEx != null) {
            result.error = lastEx;
        }
        return result;
    }

    /**
     * Walks the dot-separated field path: a segment that reaches a JSONObject steps into that key,
     * giving null if it is absent. A segment that reaches a JSONArray returns the first element
     * object whose string under that segment equals value. Example: field items.id with value 7
     * returns the element of items whose id reads as 7. With no match or an empty value the array
     * stays current; an empty field returns the whole document.
     */
    public static Object tryToLoad(AssetManager mgr, String filePath, String field, String value) throws IOException, JSONException {
        JSONObject json = readJson(mgr, filePath);
        Object object = json;
        if (!TextUtils.isEmpty(field)) {
            String[] split = field.split("\\.");
            for (String st : split) {
                if (object instanceof JSONObject) {
                    object = ((JSONObject) object).opt(st);
                    continue;
                }
                if (object instanceof JSONArray) {
                    if (!TextUtils.isEmpty(value)) {
                        for (int i = 0; i < ((JSONArray) object).length(); i++) {
                            Object any = ((JSONArray) object).get(i);
                            if (any instanceof JSONObject) {
                                if (value.equals(((JSONObject) any).optString(st))) {
                                    return any;
                                }
                            }
                        }
                    }
                }
            }
        }
        return object;
    }

    /** Reads the asset at path as a JSON object, closing its stream. */
    private static JSONObject readJson(AssetManager mgr, String path) throws IOException, JSONException {
        try (InputStream in = mgr.open(path)) {
            // The whole stream is decoded as UTF-8 and must hold a JSON object; a top-level array
            // throws JSONException.
            return new JSONObject(IOUtils.toString(in, "utf-8"));
        }
    }

    @Override
    public RequestResult<DataAccessor> doRequest(String url, DataAccessor body, Map<String, String> params, Map<String, String> headers) {
        return loadFromAssets(manager, url);
    }

    public RequestResult<DataAccessor> doRequest(String url) {
        return loadFromAssets(manager, url);
    }

    @Override
    public RequestResult<DataAccessor> doRequest(String url, DataAccessor body, MethodEnum method, Map<String, String> params, Map<String, String> headers) {
        return loadFromAssets(manager, url);
    }

    @Override
    public RequestResult<DataAccessor> doFormRequest(String url, Map<String, String> params, Map<String, String> headers) {
        RequestResult<DataAccessor> result = new RequestResult<>();
        try {
            // The url is opened directly as an asset path, without query parsing or segment
            // retries.
            JSONObject open = readJson(manager, url);
            result.result = new JSONDataAccessor(open);
        } catch (Throwable e) {
            result.error = e;
        }
        return result;
    }

    @Override
    public RequestResult<DataAccessor> doMultipartRequest(String url, Map<String, String> params, Map<String, String> headers, Map<String, byte[]> files) {
        RequestResult<DataAccessor> result = new RequestResult<>();
        try {
            JSONObject open = readJson(manager, url);
            result.result = new JSONDataAccessor(open);
        } catch (Throwable e) {
            result.error = e;
        }
        return result;
    }

    @Override
    public void invalidateCache(String url) {
    }
}
