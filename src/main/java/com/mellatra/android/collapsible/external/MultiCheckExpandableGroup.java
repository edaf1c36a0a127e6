/*
 * Expandable group whose children can be checked and unchecked independently, with parcel support
 * delegated to CheckedExpandableGroup.
 */
package com.mellatra.android.collapsible.external;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Expandable Group that supports selection of multiple child items
 */
public class MultiCheckExpandableGroup<T extends Parcelable> extends CheckedExpandableGroup<T> {

    public MultiCheckExpandableGroup(String title, List<T> items) {
        super(title, items);
    }

    @Override
    public void onChildClicked(int index, boolean isChecked) {
        // The child follows the clicked state, so a check checks only that index and an uncheck
        // unchecks only that index.
        if (isChecked) {
            checkChild(index);
        }
        else {
            unCheckChild(index);
        }
    }

    /**
     * Creator used by Parcel to rebuild groups through the Parcel constructor.
     */
    public static final Parcelable.Creator<MultiCheckExpandableGroup> CREATOR
            = new Parcelable.Creator<MultiCheckExpandableGroup>() {
        public MultiCheckExpandableGroup createFromParcel(Parcel in) {
            return new MultiCheckExpandableGroup(in);
        }

        public MultiCheckExpandableGroup[] newArray(int size) {
            return new MultiCheckExpandableGroup[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public MultiCheckExpandableGroup(Parcel in) {
        // Reading is left to the superclass, which must read fields in the order its writeToParcel
        // wrote them.
        super(in);
    }
}
