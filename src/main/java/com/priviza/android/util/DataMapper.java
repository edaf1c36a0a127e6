package com.priviza.android.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps JSON data into useful form data, like a Map.
 *
 */
public class DataMapper
{
    /**
     * Maps field names to the operation to get the data to that
     * destination.
     */
    public final Map<String, JSONOperation> operationMap = new HashMap<String, JSONOperation>();
}
