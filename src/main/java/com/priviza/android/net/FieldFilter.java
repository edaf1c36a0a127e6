package com.priviza.android.net;

/**
 * Visits the fields of a {@link DataAccessor}, key by key.
 */
public interface FieldFilter {
    boolean accept(String key, Object value);
}
