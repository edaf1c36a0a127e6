/*
 * Builds a nested JSON object tree through chained calls that write into a current object or
 * current array. Starting an object or array saves the previous one on a stack and makes the new
 * child current, and the matching end call pops it back, so start and end calls must pair up in
 * nesting order. With strict mode off, as the constructor sets it, put failures are dropped
 * silently.
 */
package com.priviza.android.net;

import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONBuilder {
    public JSONObject root;
    public JSONObject currentObject;
    public JSONArray currentArray;
    public Stack<JSONObject> objectStack = new Stack<>();
    public Stack<JSONArray> arrayStack = new Stack<>();
    /**
     * When true, JSON errors from put calls are rethrown as RuntimeException; otherwise they are
     * ignored.
     */
    public final boolean mStrictMode;

    public JSONBuilder() {
        mStrictMode = false;
        root = new JSONObject();
        currentObject = root;
    }

    public DataAccessor accessor() {
        return new JSONDataAccessor(root);
    }

    /**
     * Restores the array that was current before the matching startArray; popping an empty stack
     * throws EmptyStackException, so each call needs an earlier startArray.
     */
    public JSONBuilder endArray() {
        currentArray = arrayStack.pop();
        return this;
    }

    public JSONBuilder endObject() {
        currentObject = objectStack.pop();
        return this;
    }

    /**
     * Same as endObject; the current array is left as is, so further startObjectInArray calls add
     * siblings to it.
     */
    public JSONBuilder endObjectInArray() {
        currentObject = objectStack.pop();
        return this;
    }

    public JSONBuilder put(String accessor, Object value) {
        try {
            currentObject.put(accessor, value);
        } catch (Throwable r) {
            if (mStrictMode)
                throw new RuntimeException(r);
        }
        return this;
    }

    public JSONBuilder putArrayElement(Object value) {
        try {
            currentArray.put(value);
        } catch (Throwable r) {
            if (mStrictMode)
                throw new RuntimeException(r);
        }
        return this;
    }

    /**
     * Only non-empty String values are written; null, empty strings and any non-String value such
     * as an Integer are skipped.
     */
    public JSONBuilder putIfNotNullOrEmpty(String accessor, Object value) {
        if ((value != null) && (value instanceof String) && !((String) value).isEmpty()) {
            try {
                currentObject.put(accessor, value);
            } catch (Throwable r) {
                if (mStrictMode)
                    throw new RuntimeException(r);
            }
        }
        return this;
    }


    public JSONBuilder startArray(String key) {
        try {
            // The previous array, null on the first call, is saved so endArray can restore it.
            arrayStack.push(currentArray);
            JSONArray array = new JSONArray();
            currentObject.put(key, array);
            currentArray = array;
        } catch (JSONException e) {
            if (mStrictMode)
                throw new RuntimeException(e);
        }
        return this;
    }

    public JSONBuilder startObject(String key) {
        try {
            objectStack.push(currentObject);
            JSONObject object = new JSONObject();
            currentObject.put(key, object);
            currentObject = object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Needs an open array from startArray; the new object is appended to it and becomes current.
     */
    public JSONBuilder startObjectInArray() {
        objectStack.push(currentObject);
        JSONObject object = new JSONObject();
        currentArray.put(object);
        currentObject = object;
        return this;
    }

    @Override
    public String toString() {
        return root.toString();
    }
}
