/*
 * Maps int keys to replacement ints through a SparseIntArray, falling back to the caller's
 * placeholder.
 */
package com.priviza.android.form;

import android.util.SparseIntArray;

public final class IdOverride {
    public final SparseIntArray overrideMap;

    public IdOverride(SparseIntArray overrideMap) {
        this.overrideMap = overrideMap;
    }

    /**
     * A key stored with the value -1 can't be told apart from a missing key, so it returns
     * placeHolder.
     */
    public final int getOverride(int key, int placeHolder) {
        int result;
        return (result = overrideMap.get(key, -1)) != -1 ? result : placeHolder;
    }
}
