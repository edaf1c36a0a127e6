package com.priviza.android.util;

import android.net.Uri;

import com.priviza.android.logging.Logger;
import com.priviza.android.net.DataAccessor;

/**
 * Represents a single operation done to retrieve data from a JSON object,
 * involving terms.
 */
public final class JSONOperation
{
    /**
     * Identity operation.
     */
    public static final JSONOperation IDENTITY = new JSONOperation(true);

    /**
     * Name of the field in the JSONObject.
     */
    public String name = "";

    /**
     * Is true if all that to do is to get the value out assuming it is a JSONObject, as opposed to
     * getting this JSONObject's operation or getting data from a JSONArray.
     */
    public boolean isObject;

    /**
     * If set to a non-negative number, treat the field as a JSONArray and use the value as the
     * index.
     */
    public int index = -1;

    /**
     * Is true if the name is a "${...}" placeholder to be resolved at run-time.
     */
    public boolean isDynamic;

    /**
     * The next operation in the path, or null if this is the last one.
     */
    public JSONOperation nextOperation;

    /**
     * Query parameter whose value is used as the field name when the path is dynamic.
     */
    public String key;

    /**
     * Set to true if this JSONOperation will not do anything to the input object.
     */
    public final boolean identity;

    public JSONOperation()
    {
        this.identity = false;
    }

    public JSONOperation(boolean identity)
    {
        this.identity = identity;
    }

    /**
     * Retrieves the value from the DataAccessor.
     *
     * @param jsonObject the DataAccessor
     * @return an Object from the JSONObject
     */
    public Object get(DataAccessor jsonObject)
    {
        // An identity operation returns its input unchanged, including null.
        Object object = jsonObject;

        if (!identity)
        {
            if (jsonObject != null)
            {
                // A field term returns the raw value and stops the path whenever that value is not
                // a DataAccessor.
                if (isObject)
                {
                    object = jsonObject.get(name);

                    if (nextOperation != null && object instanceof DataAccessor)
                    {
                        object = nextOperation.get((DataAccessor)object);
                    }
                }
                else
                {
                    // If the input is itself an array, the index applies to it directly and name
                    // is not read. Otherwise the named field is indexed, and a field that is not
                    // an array yields null.
                    if (index != -1)
                    {
                        if (jsonObject.isArray())
                        {
                            jsonObject = jsonObject.getItemAt(index);

                            object = jsonObject;
                        }
                        else
                        {
                            jsonObject = jsonObject.getReader(name);

                            jsonObject = jsonObject != null && jsonObject.isArray() ? jsonObject.getItemAt(index) : null;

                            object = jsonObject;
                        }
                    }
                    else
                    {
                        jsonObject = jsonObject.getReader(name);

                        object = jsonObject;
                    }

                    // The chain continues only while there is a non-null accessor; a null result
                    // ends the path with null.
                    if (nextOperation != null && jsonObject != null)
                    {
                        object = nextOperation.get(jsonObject);
                    }
                }
            }
            else
            {
                object = null;
            }
        }

        return object;
    }

    /**
     * Gets the DataAccessor pointed to by the path, assuming it is an array, or returns null
     * otherwise.
     *
     * @param jsonObject the base from which to start
     * @return a DataAccessor
     */
    public DataAccessor getArray(DataAccessor jsonObject)
    {
        // Unlike get, a final indexed term with no next operation returns the whole named field
        // and does not apply index.
        if (!identity)
        {
            if (jsonObject != null)
            {
                if (isObject)
                {
                    jsonObject = nextOperation != null ? nextOperation.getArray(jsonObject.getReader(name)) : jsonObject.getReader(name);
                }
                else
                {
                    jsonObject = jsonObject.getReader(name);

                    if (nextOperation != null && jsonObject != null)
                    {
                        jsonObject = jsonObject.getItemAt(index);
                        jsonObject = nextOperation.getArray(jsonObject);
                    }
                }
            }
            else
            {
                jsonObject = null;
            }
        }

        return jsonObject;
    }

    /**
     * Gets the array described by the fixed path, using the parameters of the dynamic path to find
     * the actual name of the field.
     *
     * @param jsonObject the JSONObject on which to start
     * @param data       the data object defining the dynamic path
     * @return a DataAccessor
     */
    public DataAccessor getArrayFromDynamicPath(DataAccessor jsonObject, Uri data)
    {
        if (!identity)
        {
            if (jsonObject != null)
            {
                if (data == null)
                {
                    // Uri.EMPTY lets getQueryParameter and getScheme run; a missing parameter
                    // yields a null field name.
                    data = Uri.EMPTY;
                }

                // key is set only by setName for "${...}" names; otherwise the literal name is
                // used.
                String value = key == null ? name : data.getQueryParameter(key);

                if (isObject)
                {
                    jsonObject = nextOperation != null ? nextOperation.getArray(jsonObject.getReader(value)) : jsonObject.getReader(value);
                }
                else
                {
                    // An indexed term indexes the input directly, and the name is not read.
                    if (index != -1)
                    {
                        jsonObject = jsonObject.getItemAt(index);
                    }
                    else
                    {
                        jsonObject = jsonObject.getReader(value);
                    }

                    if (nextOperation != null)
                    {
                        // A null result with terms still remaining is logged and returned as null.
                        if (jsonObject == null)
                        {
                            Logger.getGlobal().log("Response given for schema \"" + data.getScheme() + "\" was too shallow.");
                        }
                        else
                        {
                            jsonObject = jsonObject.getItemAt(index);

                            jsonObject = nextOperation.getArrayFromDynamicPath(jsonObject, data);
                        }
                    }
                }
            }
            else
            {
                jsonObject = null;
            }
        }

        return jsonObject;
    }

    /**
     * Gets the json object from the path described by this JSON operation
     * as a string, or "" if it is null.
     *
     * @param jsonObject the JSONObject to inspect
     * @return a string value
     */
    public String getAsString(DataAccessor jsonObject)
    {
        Object object = get(jsonObject);

        // A missing value becomes "", so callers never receive null.
        return object != null ? object.toString() : "";
    }

    /**
     * Sets the name of the field.
     *
     * @param fieldName the field name.
     */
    public void setName(String fieldName)
    {
        this.name = fieldName;
        // Only names that start with "${" are dynamic. key strips every "${" and "}", so "${id}"
        // becomes "id".
        this.isDynamic = fieldName.startsWith("${");

        if (isDynamic)
        {
            key = fieldName.replace("${", "").replace("}", "");
        }
    }

    /**
     * Splits on dots, so "a.b[2].c" gives field a, then field b at index 2, then field c. IDENTITY
     * is returned only when the split yields no terms, as with ".". setName is not called here, so
     * isDynamic stays false.
     */
    public static JSONOperation create(String fieldName)
    {
        JSONOperation operation = IDENTITY;
        JSONOperation current = null;

        for (String term : fieldName.split("\\."))
        {
            if (current == null)
            {
                current = operation = new JSONOperation();
            }
            else
            {
                current = current.nextOperation = new JSONOperation();
            }

            if (term.endsWith("]"))
            {
                String[] temp = term.split("\\[");
                current.name = temp[0];
                // A non-numeric index, as in "b[x]", throws NumberFormatException.
                current.index = Integer.parseInt(temp[1].split("\\]")[0]);
            }
            else
            {
                current.isObject = true;
                current.name = term;
            }
        }

        return operation;
    }
}
