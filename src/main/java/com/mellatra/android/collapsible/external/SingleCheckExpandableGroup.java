/*
 * Expandable group that keeps one checked child, with parcel support delegated to
 * CheckedExpandableGroup.
 */
package com.mellatra.android.collapsible.external;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Expandable Group where selection is limited to only one of the child items at a time.
 */
public class SingleCheckExpandableGroup<T extends Parcelable> extends CheckedExpandableGroup<T> {

    public SingleCheckExpandableGroup(String title, List<T> items) {
        super(title, items);
    }

    /**
     * Scans selectedChildren and returns the first checked index; for example, {false, true, true}
     * gives 1, while an empty or all-false array gives -1.
     */
    public final int getSelectedIndex() {
        for (int i = 0; i < selectedChildren.length; i++) {
            if (selectedChildren[i]) return i;
        }
        return -1;
    }

    @Override
    public void onChildClicked(int index, boolean isChecked) {
        // A click that unchecks is ignored, so the checked child stays checked until another child
        // is chosen.
        if (isChecked) {
            // clearSelections is called before checkChild so that only the clicked index is newly
            // set.
            clearSelections();
            checkChild(index);
        }
    }

    /**
     * Creator used by Parcel to rebuild groups through the Parcel constructor.
     */
    public static final Parcelable.Creator<SingleCheckExpandableGroup> CREATOR
            = new Parcelable.Creator<SingleCheckExpandableGroup>() {
        public SingleCheckExpandableGroup createFromParcel(Parcel in) {
            return new SingleCheckExpandableGroup(in);
        }

        public SingleCheckExpandableGroup[] newArray(int size) {
            return new SingleCheckExpandableGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public SingleCheckExpandableGroup(Parcel in) {
        // Reading is left to the superclass, matching the write order of its writeToParcel.
        super(in);
    }
}
