/*
 * Reads, compares, hashes and converts org.json trees. getStringByPath splits a dotted path and
 * hands it to resolvePath, which walks objects by key, arrays by numeric index and a "*" segment
 * through searchArrayPath; a first key segment can instead use findValueInJson's depth-first
 * search for that key anywhere in the document. objectsEqual and jsonHash ignore key order but
 * respect array order, and jsonEquals compares numbers by value. toMap and toList turn a tree into
 * plain maps and lists through normalizeValue, and merge overlays one object on another.
 */
package com.lanvotro.instrument.internal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    /**
     * Dispatches on the runtime type so nested objects and arrays get structural hashes; any other
     * value, such as a string or number, uses its own hashCode.
     */
    private static int jsonHash(Object obj) {
        if (obj instanceof JSONObject) {
            return jsonHash((JSONObject) obj);
        }

        if (obj instanceof JSONArray) {
            return arrayHash((JSONArray) obj);
        }
        return obj.hashCode();
    }

    public static int jsonHash(JSONObject obj) {
        // Entries are combined by addition, which is order-independent, so two objects with the
        // same entries in a different key order hash alike.
        int hash = 0;
        // Iterate over the JSONObject
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = obj.opt(key); // Safe retrieval of the value
            hash += key.hashCode() ^ jsonHash(value); // Combine key and value hashes using XOR
        }
        return hash;
    }

    /**
     * Depth-first search for a key named path: the current object's own key wins, then each child
     * value is searched in iteration order, and arrays element by element. A child result is
     * accepted if it is a non-empty string or any other non-null value; leaf values return the
     * initial empty string, which callers treat as not found.
     */
    private static Object findValueInJson(String path, Object jsonObj) throws JSONException {
        Object resultObj = "";
        Iterator<String> keyIterator;
        if (jsonObj instanceof JSONObject) {
            JSONObject json = (JSONObject) jsonObj;
            //Simple case
            if (json.has(path)) {
                return json.get(path);
            }
            //Recursively search the inner objects
            keyIterator = json.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                Object objFromKey = json.get(key);
                //Recursive call
                resultObj = findValueInJson(path, objFromKey);
                if (resultObj instanceof String) {
                    if (!StringUtils.isEmpty((String) resultObj)) {
                        return resultObj;
                    }
                } else if (resultObj != null) {
                    return resultObj;
                }
            }
        } else if (jsonObj instanceof JSONArray) {
            JSONArray array = (JSONArray) jsonObj;
            for (int i = 0; i < array.length(); i++) {
                Object objFromKey = array.get(i);
                resultObj = findValueInJson(path, objFromKey);

                if (resultObj instanceof String) {
                    if (!StringUtils.isEmpty((String) resultObj)) {
                        return resultObj;
                    }
                } else if (resultObj != null) {
                    return resultObj;
                }
            }
        }

        return resultObj;
    }

    /**
     * The substring check skips parsing when the key text cannot be present; parse or search
     * failures also yield the empty string.
     */
    private static Object findValueInString(String path, String str) {
        if (StringUtils.isEmpty(path)) {
            return "";
        }

        if (!str.contains(path)) {
            return "";
        }

        try {
            JSONObject json = new JSONObject(str);
            //Recursively search the json object
            return findValueInJson(path, json);
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Returns the value at a dotted path as a string, or null for an empty path, a missing value
     * or any exception. With returnJson false the first key segment is found at any depth; with
     * true it must be a top-level key. Example: "items.*.name" on {"items":[{"name":"x"}]} with
     * returnJson false finds the items array by search, resolves "name" in element 0 and returns
     * "x".
     */
    public static String getStringByPath(String path, String json, boolean returnJson) {
        try {
            if (StringUtils.isEmpty(path)) {
                return null;
            }
            // split takes a regex, so the dot is quoted to split on literal periods.
            String[] paths = path.split(Pattern.quote("."));
            // Rejects early when the last segment is a key whose text does not appear anywhere in the JSON.
            String last = paths[paths.length - 1];
            if (!StringUtils.isNumeric(last) && !last.equals("*") && !json.contains(last)) {
                return null;
            }
            return resolvePath(paths, json, returnJson);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Walks the segments over inputValue, which is raw JSON text at the top call or an already
     * parsed node from searchArrayPath. temp holds the current node; a missing key makes it null,
     * and the final node is returned via toString, so objects and arrays come back as JSON text.
     */
    private static String resolvePath(String[] paths, Object inputValue, boolean returnJson) throws JSONException {
        Object temp;
        if (inputValue instanceof String) {
            temp = "";
        } else {
            temp = inputValue;
        }
        boolean isInputString = inputValue instanceof String;
        for (int i = 0; i < paths.length; i++) {
            if (StringUtils.isNumeric(paths[i])) {
                int index = Integer.parseInt(paths[i]);
                // A leading numeric segment means the text is a top-level array: "0.id" on
                // [{"id":7}] takes element 0, then its id, giving "7".
                if (i == 0 && isInputString) {
                    temp = new JSONArray((String) inputValue);
                }
                // A numeric segment on a non-array falls through and is used as an object key
                // instead.
                if (temp instanceof JSONArray) {
                    temp = ((JSONArray) temp).get(index);
                    continue;
                }
            }
            if (i == 0 && isInputString) {
                String json = (String) inputValue;
                // The first key may sit at any nesting level, and the search result becomes the
                // node for the later segments.
                if (!returnJson) {
                    temp = findValueInString(paths[i], json);
                    continue;
                } else {
                    temp = new JSONObject(json);
                }
            }
            // The wildcard hands the remaining segments to searchArrayPath and always ends the
            // walk.
            if (paths[i].equals("*")) {
                if (temp instanceof JSONArray) {
                    temp = searchArrayPath(paths, (JSONArray) temp, i);
                }
                break;
            } else if (temp instanceof JSONObject) {
                temp = ((JSONObject) temp).opt(paths[i]);
            }
        }
        // JSONObject.NULL is non-null here and so becomes the text "null".
        if (temp != null) {
            return temp.toString();
        } else {
            return null;
        }
    }

    /**
     * Applies the segments after the "*" at index to each element in turn and returns the first
     * non-empty result; elements that throw are skipped. When "*" is the last segment nothing is
     * applied and the empty string is returned.
     */
    private static String searchArrayPath(String[] paths, JSONArray jsonArray, int index) {
        String finalVal = "";
        if (index < (paths.length - 1)) {
            String[] subPaths = new String[paths.length - index - 1];
            System.arraycopy(paths, index + 1, subPaths, 0, subPaths.length);
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // Elements are passed as nodes; an element that is itself a string is parsed
                    // by resolvePath as a JSON object because returnJson is true, and a parse
                    // failure is skipped by the catch.
                    finalVal = resolvePath(subPaths, jsonArray.get(i), true);
                    if (!StringUtils.isEmpty(finalVal)) {
                        return finalVal;
                    }
                } catch (Throwable e) {
                    continue;
                }
            }
        }
        return finalVal;
    }

    /**
     * Null gives an empty list; nested JSON becomes nested lists and maps through normalizeValue.
     */
    public static List<Object> toList(JSONArray array) {
        if (array == null) {
            return new ArrayList<>();
        }
        List<Object> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            Object value = array.opt(i);
            list.add(normalizeValue(value));
        }
        return list;
    }

    /**
     * Numbers are compared as BigDecimal values of their string forms, so Integer 1 and Double 1.0
     * are equal; everything else falls back to Objects.equals.
     */
    private static boolean jsonEquals(Object o1, Object o2) {
        if (o1 instanceof JSONObject && o2 instanceof JSONObject) {
            return objectsEqual((JSONObject) o1, (JSONObject) o2);
        }
        if (o1 instanceof JSONArray && o2 instanceof JSONArray) {
            return arraysEqual((JSONArray) o1, (JSONArray) o2);
        }
        if (o1 instanceof Number && o2 instanceof Number) {
            return new BigDecimal(o1.toString()).compareTo(new BigDecimal(o2.toString())) == 0;
        }
        return Objects.equals(o1, o2);
    }

    private static boolean arraysEqual(JSONArray arr1, JSONArray arr2) {
        if (arr1 == null && arr2 == null) return true;
        if (arr1 == null || arr2 == null) return false;

        if (arr1.length() != arr2.length()) return false;

        // Check each element
        for (int i = 0; i < arr1.length(); i++) {
            Object obj1 = arr1.opt(i);
            Object obj2 = arr2.opt(i);
            if (!jsonEquals(obj1, obj2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Equal-length objects where every key of obj1 exists in obj2 must have identical key sets, so
     * this one-way check is enough; each shared key's values must pass jsonEquals.
     */
    public static boolean objectsEqual(JSONObject obj1, JSONObject obj2) {
        if (obj1 == null && obj2 == null) return true;
        if (obj1 == null || obj2 == null) return false;

        // Check the size of both JSONObject
        if (obj1.length() != obj2.length()) return false;

        // Iterate over all keys in obj1 and compare with obj2
        Iterator<String> keys = obj1.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!obj2.has(key)) return false;

            Object value1 = obj1.opt(key);
            Object value2 = obj2.opt(key);

            // Check if the values for each key are the same
            if (!jsonEquals(value1, value2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts at 1 and folds elements in index order, the same scheme as java.util.List.hashCode.
     */
    private static int arrayHash(JSONArray arr) {
        int hash = 1;
        for (int j = 0; j < arr.length(); j++) {
            Object element = arr.opt(j);
            hash = 31 * hash + jsonHash(element); // Multiply by 31 to make hash sensitive to order
        }
        return hash;
    }

    /**
     * BigDecimal becomes double, which can lose precision for long decimals; nested containers are
     * converted recursively.
     */
    private static Object normalizeValue(Object v) {
        if (v == null || v == JSONObject.NULL) {
            return null;
        }
        if (v instanceof BigDecimal) {
            return ((BigDecimal) v).doubleValue();
        }
        if (v instanceof JSONObject) {
            return toMap((JSONObject) v);
        }
        if (v instanceof JSONArray) {
            return toList((JSONArray) v);
        }
        return v;
    }

    /**
     * Returns a new HashMap, so the source's key order is not kept; null gives an empty map.
     */
    public static Map<String, Object> toMap(JSONObject obj) {
        Map<String, Object> map = new HashMap<>();
        if (obj == null) {
            return map;
        }
        Iterator<String> iter = obj.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            Object value = obj.opt(key);
            map.put(key, normalizeValue(value));
        }
        return map;
    }

    /**
     * json2 is copied after json1, so on a shared key json2 wins: {"a":1,"b":2} merged with
     * {"b":3} gives {"a":1,"b":3}. A JSONException stops the copying and what was copied so far is
     * returned.
     */
    public static JSONObject merge(JSONObject json1, JSONObject json2) {
        JSONObject mergedJson = new JSONObject();
        try {
            if (json1 != null) {
                Iterator<String> keys1 = json1.keys();
                while (keys1.hasNext()) {
                    String key = keys1.next();
                    mergedJson.put(key, json1.get(key));
                }
            }
            if (json2 != null) {
                Iterator<String> keys2 = json2.keys();
                while (keys2.hasNext()) {
                    String key = keys2.next();
                    mergedJson.put(key, json2.get(key));
                }
            }
        } catch (JSONException e) {
            // Ignore exception
        }
        return mergedJson;
    }
}
