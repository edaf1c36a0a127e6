package com.priviza.android.net;

/**
 * Maps one element of an array accessor to the value put in its place.
 */
public interface Transform {
    Object apply(Object element);

    /**
     * Maps each element to the raw value of one of its fields.
     */
    static Transform property(final String name) {
        return element -> ((DataAccessor) element).get(name);
    }
}
