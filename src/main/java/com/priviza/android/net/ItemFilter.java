package com.priviza.android.net;

/**
 * Visits or selects the items of a {@link DataAccessor}.
 */
public interface ItemFilter<T> {
    boolean accept(T item);
}
