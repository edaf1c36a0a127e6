package com.mellatra.android.util;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class Collections3 {

    /**
     * @param str a String holding some kind of number
     * @return the number that the String is held to mean. If the string is not a number of some kind,
     * returns 0.
     */
    public static int coalesceToZero(String str) {
        // Fractions are truncated toward zero, so "3.9" gives 3 and "-2.5" gives -2. Out-of-range
        // values clamp to the int limits, and "NaN" gives 0.
        double val = 0;
        try {
            val = Double.parseDouble(str);
        } catch (RuntimeException re) {
            //  NBD
        }
        return (int) val;
    }


    /**
     * Creates a new String array from the input List of Strings.
     *
     * @param strList the input List of Strings.
     * @return a new String array.
     */
    public static String[] asArray(final List<String> strList) {
        return strList.toArray(new String[strList.size()]);
    }

    /**
     * Creates a new List<T> from the contents of an Iterator<T>.
     * @param iter the iterator to collect
     * @return a new list containing elements from the iterator
     */
    public static <T> List<T> collect(Iterator<T> iter) {
        final List<T> list = new ArrayList<T>();
        while (iter.hasNext()) {
            list.add(iter.next());
        }
        return list;
    }

    /**
     * This is a linear check for the contains an array. Fine for small arrays.
     *
     * @param theArray array to check
     * @param theValue candidate value
     * @return returns true if theArray coutains theValue and false otherwise
     */
    public static <T> boolean contains (final T[] theArray, T theValue) {
        // Matches with equals and accepts a null theValue. A null theArray throws.
        return Arrays.asList(theArray).contains(theValue);
    }

    /**
     * This creates a deep bundle extra clone
     *
     * @param src original bundle to clone
     * @return copy of the original, copying the nested tree of bundles. Other non bundle items are preserved.
     */
    public static Bundle deepClone(Bundle src) {
        // new Bundle(src) copies only the top level. Nested bundles are then replaced by their own
        // clones.
        final Bundle retVal = new Bundle(src);
        Object nestedLevel;
        for (String key : retVal.keySet()) {
            nestedLevel = retVal.get(key);
            // Skips a bundle that holds src itself, which would otherwise recurse without end.
            if (nestedLevel instanceof Bundle && nestedLevel != src) {
                retVal.putBundle(key, deepClone((Bundle) nestedLevel));
            }
        }
        return retVal;
    }

    /**
     * Transform an entry set into a map
     * @param set the entry set to transform
     * @param <T> Entry keys
     * @param <V> Entry values
     * @return a new map with the same contents as the input entry set
     */
    public static <T, V> Map<T, V> mapFromEntrySet(Set<Map.Entry<T, V>> set) {
        final Map<T, V> nMap = new HashMap<>();
        for (Map.Entry<T, V> entry : set) {
            nMap.put(entry.getKey(), entry.getValue());
        }
        return nMap;
    }

    /**
     * @param one original String Set
     * @param two String Set to be removed from the one
     * @return A new Set with all elements in one not contained in two
     */
    public static Set<String> without(final Set<String> one, final Set<String> two) {
        // The copy keeps the iteration order of one and leaves both inputs unmodified.
        final Set<String> copyOne = new CopyOnWriteArraySet<>(one);
        copyOne.removeAll(two);
        return copyOne;
    }
}
