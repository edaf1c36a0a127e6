// Stand-in for the session-replay SDK's custom-event builder (outside code, not served by any
// registry): a named event with its properties.
package com.bravemex.core;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CustomEventBuilder {
    private final String name;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public CustomEventBuilder(String name) {
        this.name = name;
    }

    public CustomEventBuilder put(String key, String[] values) {
        properties.put(key, values);
        return this;
    }

    public CustomEventBuilder put(String key, double value) {
        properties.put(key, value);
        return this;
    }

    public CustomEventBuilder put(String key, String value) {
        properties.put(key, value);
        return this;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
