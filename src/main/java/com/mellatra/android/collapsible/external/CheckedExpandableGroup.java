package com.mellatra.android.collapsible.external;

import android.os.Parcel;
import android.os.Parcelable;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * An ExpandableGroup whose children can be checked. One flag per child, in item order; the
 * subclasses decide in {@link #onChildClicked(int, boolean)} how a click changes the flags.
 */
public abstract class CheckedExpandableGroup<T extends Parcelable> extends ExpandableGroup<T> {

    public boolean[] selectedChildren;

    public CheckedExpandableGroup(String title, List<T> items) {
        super(title, items);
        selectedChildren = new boolean[items.size()];
    }

    protected CheckedExpandableGroup(Parcel in) {
        super(in);
        selectedChildren = in.createBooleanArray();
    }

    public void checkChild(int childIndex) {
        selectedChildren[childIndex] = true;
    }

    public void unCheckChild(int childIndex) {
        selectedChildren[childIndex] = false;
    }

    public boolean isChildChecked(int childIndex) {
        return selectedChildren[childIndex];
    }

    public void clearSelections() {
        for (int i = 0; i < selectedChildren.length; i++) {
            selectedChildren[i] = false;
        }
    }

    /**
     * @return the checked children, in item order
     */
    public List<T> getSelectedItems() {
        List<T> selected = new ArrayList<>();
        List<T> items = getItems();
        for (int i = 0; i < selectedChildren.length; i++) {
            if (selectedChildren[i]) {
                selected.add(items.get(i));
            }
        }
        return selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeBooleanArray(selectedChildren);
    }

    /**
     * Called when the child at childIndex is clicked and its checkable now reads isChecked.
     */
    public abstract void onChildClicked(int childIndex, boolean isChecked);
}
