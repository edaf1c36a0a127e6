/*
 * Holds one component's state as key/value pairs in an in-memory map. When a StorageContainer is
 * attached, String and Number values are also written through to it as strings.
 */
package com.priviza.android.state;

import com.priviza.android.db.StorageContainer;

import java.util.HashMap;
import java.util.Map;

public class State {
    public final Map<String, Object> entries;
    public StorageContainer container;
    public State(StorageContainer container) {
        entries = new HashMap<>();
        this.container = container;
    }

    public <T> T get(String key, T defaultValue) {
        if (entries.containsKey(key)) {
            // This is an unchecked cast. Because containsKey is checked first, a stored null comes
            // back as null rather than as the default.
            return (T)entries.get(key);
        }

        return defaultValue;
    }

    public void set(String key, Object value) {
        if (container != null) {
            if (    value instanceof String ||
                    value instanceof Number) {
                container.put(key, String.valueOf(value));
            }
        }

        entries.put(key, value);
    }
}
