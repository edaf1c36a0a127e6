package com.priviza.android.util;

/**
 * Keeps track of the path one has taken when parsing.
 *
 */
public abstract class DataPath<T>
{
    /**
     * Each position starts out null.
     */
    public T root = null;
    public T previous = null;
    public T current = null;
}
