package com.priviza.android.net;

/**
 * Sees every element of an array accessor in turn and then gives what it found.
 */
public interface Search {
    void check(Object element);

    DataAccessor getResult();
}
