package com.priviza.android.step;

/**
 * Describes an interface which can expose linear values representing position and
 *  offset. This may translate the values to other representations like colors or
 *  bitmap transformations.
 */
public interface Indicator {
    /**
     * Shows a moving data field represented as an offset from a base data position.
     *
     * @param base Base index, this should represent a starting position.
     * @param offset An offset from the base position.
     */
    void showOffset(int base, float offset);
}
