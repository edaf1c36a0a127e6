package com.mellatra.android.util;

/**
 * An object, as represented by a string, that can be judged has having either been selected, or else not
 * selected.
 */
public interface AssociatedWithSelections {

    /**
     * The string identifies the object, and the implementation decides what counts as selected.
     */
    boolean isSelected(String associatedWith);
}
