/*
 * Helpers over plain maps: reading and writing nested values by a dotted or listed key path, and
 * rendering a ParamMap as a URL query or display lines, or a map as a JSONObject. Reads report
 * absence with the NO_VALUE sentinel instead of throwing, and the converters swallow exceptions
 * and return what was built so far.
 */
package com.lanvotro.instrument.internal;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MapUtils {
    /**
     * Sentinel that lets getByPath tell a missing key apart from a key mapped to null; compare it
     * by identity.
     */
    public static final Object NO_VALUE = new Object();

    /**
     * Follows dot-separated keys through nested maps. Example: on {a:{b:null}} path "a.b" returns
     * null, while on {a:{}} it returns NO_VALUE, as does any path that meets a non-map before its
     * last key.
     */
    public static Object getByPath(Map<String, Object> rootAsMap, String path) {
        if (path == null) {
            return NO_VALUE;
        }
        List<String> pathKeys = Arrays.asList(path.split("\\."));
        if (rootAsMap == null || pathKeys == null || pathKeys.isEmpty()) {
            return NO_VALUE;
        }
        Object current = rootAsMap;
        for (int i = 0; i < pathKeys.size() - 1; i++) {
            String key = pathKeys.get(i);
            if (!(current instanceof Map) || !((Map<?, ?>) current).containsKey(key)) {
                return NO_VALUE;
            }
            current = ((Map<?, ?>) current).get(key);
        }

        if (!(current instanceof Map)) {
            return NO_VALUE;
        }

        String finalKey = pathKeys.get(pathKeys.size() - 1);
        Map<?, ?> finalMap = (Map<?, ?>) current;

        if (!finalMap.containsKey(finalKey)) {
            return NO_VALUE;
        }
        return finalMap.get(finalKey);
    }

    /**
     * Only String values are URL-encoded as UTF-8 form data, so "a b" becomes "a+b"; keys and
     * other values are joined through toString unencoded, in the map's key iteration order.
     */
    public static String toQueryString(ParamMap value) {
        ArrayList<String> kvpairs = new ArrayList<>();
        try {
            for (Object k : value.keySet()) {
                Object v = value.get(k);
                if (v instanceof String) {
                    try {
                        v = URLEncoder.encode((String) v, "UTF-8");
                    } catch (UnsupportedEncodingException ignored) {
                    }
                }
                kvpairs.add(k + "=" + v);
            }
        } catch (Exception ignore) {
        }

        return TextUtils.join("&", kvpairs);
    }

    /**
     * JsonConvertible values use their own toJson, ParamMap and HashMap values recurse, any
     * Collection becomes a JSONArray and other values go in as they are. An exception stops the
     * loop and keeps the entries added so far.
     */
    public static JSONObject toJson(Map<String, ?> value) {
        JSONObject json = new JSONObject();
        try {
            for (String k : value.keySet()) {
                Object v = value.get(k);

                if (v instanceof JsonConvertible) {
                    v = ((JsonConvertible) v).toJson();
                } else if (v instanceof ParamMap) {
                    v = toJson((ParamMap) v);
                } else if (v instanceof HashMap) {
                    v = toJson(new ParamMap((HashMap) v));
                } else if (v instanceof Collection) {
                    json.put(k, new JSONArray((Collection) v));
                    continue;
                }
                json.put(k, v);
            }
        } catch (Exception ignore) {
        }

        return json;
    }

    /**
     * Creates a HashMap for each missing or null-valued intermediate key, so path [a, b] with
     * value 1 turns {} into {a:{b:1}}. An intermediate non-map value throws, and maps already
     * created for earlier segments stay in place.
     */
    @SuppressWarnings("unchecked")
    public static <T> void setByPath(Map<String, Object> rootAsMap, List<String> path, T newValue) {
        Map<String, Object> current = rootAsMap;

        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("Path cannot be null or empty");
        }

        if (rootAsMap == null) {
            throw new IllegalArgumentException("Root map cannot be null");
        }

        for (int i = 0; i < path.size() - 1; i++) {
            String key = path.get(i);

            if (key == null) {
                throw new IllegalArgumentException("Path segment cannot be null");
            }

            Object next = current.get(key);

            if (next == null) {
                next = new HashMap<>();
                current.put(key, next);
            }

            if (!(next instanceof Map)) {
                throw new IllegalArgumentException("path segment " + key + " is not a map");
            }

            current = (Map<String, Object>) next;
        }

        String finalKey = path.get(path.size() - 1);
        if (finalKey == null) {
            throw new IllegalArgumentException("final segment cannot be null");
        }

        current.put(finalKey, newValue);
    }


    /**
     * Renders "key: value" lines joined by CRLF, with values through toString and no encoding.
     */
    public static String toDisplayString(ParamMap value) {
        ArrayList<String> kvpairs = new ArrayList<>();
        try {
            for (Object k : value.keySet()) {
                Object v = value.get(k);
                kvpairs.add(k + ": " + v);
            }
        } catch (Exception ignore) {
        }

        return TextUtils.join("\r\n", kvpairs);
    }
}
