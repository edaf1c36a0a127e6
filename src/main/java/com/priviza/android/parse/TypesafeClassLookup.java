package com.priviza.android.parse;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class type-safe implementation of a Map<Class<? extends T>, Class<? extends T>>.
 * 
 * @param <T> A superclass that all classes in the map must inherit.
 */

public class TypesafeClassLookup<T> {

    /**
     * Keys and values are both bounded by T, but the map itself does not check that a value is a
     * subclass of its key.
     */
    public final Map<Class<? extends T>, Class<? extends T>> internalMap =
            new HashMap<Class<? extends T>, Class<? extends T>>();
}
