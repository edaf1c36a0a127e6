package com.mellatra.android.analytics;

import org.json.JSONObject;

/**
 * Reads the elements of JSON data as plain Java values.
 */
final class JSONBridge {

    private JSONBridge() {
    }

    /**
     * @return the element as an integer: a number as it is (truncated), a numeric string parsed,
     * an object (such as a basket choice) by its "optionid" or "id"; null for anything else
     */
    public static Integer asInteger(Object element) {
        if (element instanceof JSONObject) {
            JSONObject object = (JSONObject) element;
            element = object.has("optionid") ? object.opt("optionid") : object.opt("id");
        }
        if (element instanceof Number) {
            return ((Number) element).intValue();
        }
        if (element instanceof String) {
            try {
                return Integer.valueOf(((String) element).trim());
            } catch (NumberFormatException notANumber) {
                return null;
            }
        }
        return null;
    }
}
