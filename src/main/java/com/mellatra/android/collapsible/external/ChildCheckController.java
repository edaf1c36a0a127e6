package com.mellatra.android.collapsible.external;

import com.thoughtbot.expandablerecyclerview.models.ExpandableList;
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition;

/**
 * Applies child clicks to the {@link CheckedExpandableGroup}s of an ExpandableList and tells the
 * listener which children of the changed group may need a refresh.
 */
public class ChildCheckController {

    public final ExpandableList expandableList;
    public final OnChildrenCheckStateChangedListener childrenUpdateListener;

    public ChildCheckController(ExpandableList expandableList, OnChildrenCheckStateChangedListener listener) {
        this.expandableList = expandableList;
        this.childrenUpdateListener = listener;
    }

    /**
     * Records the new state of the child at listPosition, then reports the group's children
     * (flat index of its first child, number of children) to the listener.
     */
    @SuppressWarnings("unchecked")
    public void onChildCheckChanged(boolean checked, ExpandableListPosition listPosition) {
        CheckedExpandableGroup group = (CheckedExpandableGroup) expandableList.groups.get(listPosition.groupPos);
        group.onChildClicked(listPosition.childPos, checked);
        if (childrenUpdateListener != null) {
            childrenUpdateListener.updateChildrenCheckState(group,
                    expandableList.getFlattenedFirstChildIndex(listPosition),
                    expandableList.getExpandableGroupItemCount(listPosition));
        }
    }

    /**
     * Checks or unchecks a child by its group and child index. The listener hears of it only
     * while the group is expanded, since only then are its children on screen.
     */
    @SuppressWarnings("unchecked")
    public void checkChild(boolean checked, int groupIndex, int childIndex) {
        CheckedExpandableGroup group = (CheckedExpandableGroup) expandableList.groups.get(groupIndex);
        group.onChildClicked(childIndex, checked);
        if (childrenUpdateListener != null && expandableList.expandedGroupIndexes.get(groupIndex)) {
            ExpandableListPosition groupPosition =
                    ExpandableListPosition.obtain(ExpandableListPosition.GROUP, groupIndex, -1, -1);
            childrenUpdateListener.updateChildrenCheckState(group,
                    expandableList.getFlattenedFirstChildIndex(groupPosition), group.getItemCount());
            groupPosition.recycle();
        }
    }

    public boolean isChildChecked(ExpandableListPosition listPosition) {
        CheckedExpandableGroup group = (CheckedExpandableGroup) expandableList.groups.get(listPosition.groupPos);
        return group.isChildChecked(listPosition.childPos);
    }
}
