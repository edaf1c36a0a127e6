package com.priviza.android.net;

/**
 * Gives the new value of one field; it may also write other fields of the target.
 */
public interface FieldUpdater<T> {
    T update(DataAccessor target, String key, T value);
}
