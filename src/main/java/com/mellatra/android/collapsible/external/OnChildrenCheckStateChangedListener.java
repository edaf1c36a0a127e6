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
     * Reports the children of one group: the flat index of its first child and how many children
     * it has.
     */
    public void updateChildrenCheckState(CheckedExpandableGroup<T> group, int startIndex, int numberOfChildren);
}
