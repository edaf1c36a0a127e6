/*
 * Callback that receives the CheckedExpandableGroup of Parcelable items passed to onChanged.
 */
package com.mellatra.android.collapsible;

import android.os.Parcelable;

import com.mellatra.android.collapsible.external.CheckedExpandableGroup;

public interface OnGroupCheckChangedListener<T extends Parcelable> {
    public void onChanged(CheckedExpandableGroup<T> group);
}
