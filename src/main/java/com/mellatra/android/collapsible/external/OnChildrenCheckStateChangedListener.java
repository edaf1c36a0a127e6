package com.mellatra.android.collapsible.external;

import android.os.Parcelable;

/**
 * Interface to listen to multiple child checkbox states
 * update.
 *
 * @param <T> any data object that must implement {@link Parcelable}
 */
public interface OnChildrenCheckStateChangedListener<T extends Parcelable> {
    /**
     * Reports a range of children in one group, between startIndex and endIndex.
     */
    public void updateChildrenCheckState(CheckedExpandableGroup<T> group, int startIndex, int endIndex);
}
