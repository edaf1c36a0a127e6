/*
 * Converts recursively in both directions: convertToJSON maps each bundle value through
 * toJSONValue, and convertToBundle maps each JSON member through addToBundle. Each of these calls
 * back into the top-level method for nested bundles or objects. Lists of bundles and lists of
 * strings are the only array shapes that a bundle can take back.
 */
package com.priviza.extension;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Converts between Bundles and JSON objects. Nested bundles become nested objects, lists and
 * arrays become JSON arrays; a value of any other kind fails with a JSONException.
 */
public final class BundleJSONConverter {

    private BundleJSONConverter() {
    }

    public static JSONObject convertToJSON(Bundle bundle) throws JSONException {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            // A null value is stored as JSONObject.NULL, so the key stays present in the JSON.
            json.put(key, toJSONValue(bundle.get(key)));
        }
        return json;
    }

    public static Bundle convertToBundle(JSONObject json) throws JSONException {
        Bundle bundle = new Bundle();
        // names() gives null for an empty object, so {} becomes an empty bundle.
        JSONArray names = json.names();
        if (names != null) {
            for (int i = 0; i < names.length(); i++) {
                String key = names.getString(i);
                addToBundle(bundle, key, json.get(key));
            }
        }
        return bundle;
    }

    /**
     * Puts one JSON value into the bundle under the given key. A JSON array of strings becomes a
     * string list, one of objects a list of bundles.
     */
    public static void addToBundle(Bundle bundle, String key, Object value) throws JSONException {
        // Both Java null and JSON null become a null string under the key.
        if (value == null || value == JSONObject.NULL) {
            bundle.putString(key, null);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            // Numbers keep the boxed type the JSON parser chose, so 5 becomes an int and 5.0
            // becomes a double.
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof JSONObject) {
            bundle.putBundle(key, convertToBundle((JSONObject) value));
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            // The first item decides the list type; an empty array falls to the string branch and
            // becomes an empty string list.
            if (array.length() > 0 && array.get(0) instanceof JSONObject) {
                ArrayList<Bundle> bundles = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws if a later item is not an object, so [{}, "x"] fails.
                    bundles.add(convertToBundle(array.getJSONObject(i)));
                }
                bundle.putParcelableArrayList(key, bundles);
            } else {
                ArrayList<String> strings = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    Object item = array.get(i);
                    // For example [1, 2] fails here, because each item must be a string.
                    if (!(item instanceof String)) {
                        throw new JSONException("Unsupported array item for " + key + ": " + item);
                    }
                    strings.add((String) item);
                }
                bundle.putStringArrayList(key, strings);
            }
        } else {
            throw new JSONException("Unsupported value for " + key + ": " + value.getClass().getName());
        }
    }

    /**
     * Whether the object's class, or a superclass below Object, declares its own toString.
     */
    public static boolean hasCustomToStringMethod(Object object) {
        try {
            // A null object gives false.
            return object != null
                    && object.getClass().getMethod("toString").getDeclaringClass() != Object.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    private static Object toJSONValue(Object value) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        } else if (value instanceof Bundle) {
            return convertToJSON((Bundle) value);
        } else if (value instanceof String || value instanceof Boolean || value instanceof Number) {
            return value;
        } else if (value instanceof Character) {
            // A Character becomes a one-letter string, so 'x' gives "x".
            return value.toString();
        } else if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJSONValue(item));
            }
            return array;
        } else if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            // Reflection lets primitive arrays through too, so int[]{1, 2} gives [1, 2].
            for (int i = 0; i < Array.getLength(value); i++) {
                array.put(toJSONValue(Array.get(value, i)));
            }
            return array;
        }
        // Any other type, such as a Parcelable that is not a Bundle, fails here.
        throw new JSONException("Unsupported value: " + value.getClass().getName());
    }
}
