/*
 * Flattens a list of checkable groups into RecyclerView rows: one header row, then each group row
 * followed by its children when expanded, then footer rows only if any group row exists. View
 * types are indexes of the first ExpandableCard cell that accepts the row's cursor. Children are
 * tested and bound through a BundleCursor over their own Bundle. An ExpandCollapseController
 * drives expand and collapse on the shared ExpandableList, and a ChildCheckController keeps check
 * state. Check changes are pushed to every registered group listener, and for single-check groups
 * the sibling rows are refreshed. The RecyclerView is held only while attached and is used by
 * toggle to reach the visible group holder.
 */
package com.mellatra.android.collapsible;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.BundleCursor;
import com.priviza.android.cell.CellAdapter;
import com.priviza.android.model.AdapterViewInfo;
import com.priviza.android.model.CellInfo;
import com.priviza.android.model.Page;
import com.priviza.extension.swipe.DiscreetCellAdapter;
import com.mellatra.android.collapsible.external.CheckableChildViewHolder;
import com.mellatra.android.collapsible.external.CheckedExpandableGroup;
import com.mellatra.android.collapsible.external.ChildCheckController;
import com.mellatra.android.collapsible.external.GroupViewHolder;
import com.mellatra.android.collapsible.external.SingleCheckExpandableGroup;
import com.thoughtbot.expandablerecyclerview.ExpandCollapseController;
import com.thoughtbot.expandablerecyclerview.models.ExpandableList;
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CollapsibleAdapter extends DiscreetCellAdapter implements HeadedAdapter {

    /**
     * Non-null only between attach and detach; when it is null, toggle goes straight to the
     * controller.
     */
    public RecyclerView rv;

    /**
     * Fallback view types for rows no cell accepts. onBindViewHolder compares
     * ExpandableListPosition.type against GROUP_TYPE and CHILD_TYPE, so those two must equal the
     * position type constants.
     */
    public static final int HEADER_TYPE = 0;
    public static final int CHILD_TYPE = 1;
    public static final int GROUP_TYPE = 2;
    public static final int FOOTER_TYPE = 4;

    public final AdapterViewInfo viewInfo;
    /**
     * The same list object is passed to backingList; setGroups replaces its contents in place
     * rather than swapping the reference.
     */
    public final List<CheckedExpandableGroup<Bundle>> groups;
    public ExpandableList backingList;
    public ExpandCollapseController collapseController;
    public ChildCheckController childCheckController;
    /**
     * A LinkedHashSet ignores a repeated registration and notifies listeners in registration
     * order.
     */
    public final Set<OnGroupCheckChangedListener<Bundle>> groupListeners = new LinkedHashSet<>();

    public CollapsibleAdapter(AdapterViewInfo viewInfo, List<CheckedExpandableGroup<Bundle>> groups) {
        super(1);

        this.viewInfo = viewInfo;
        this.groups = groups;

        backingList = new ExpandableList(groups);

        collapseController = new ExpandCollapseController(backingList, new NotifyOnToggleListener(this));
        // Runs on every child check change: each listener gets the changed group, then
        // single-check groups refresh their other children.
        childCheckController = new ChildCheckController(backingList, (changedGroup, groupNumber, numberOfChildren) -> {
            for (OnGroupCheckChangedListener<Bundle> listener : groupListeners) {
                listener.onChanged(changedGroup);
            }

            if (changedGroup instanceof SingleCheckExpandableGroup) {
                final int justCheckedIdx = ((SingleCheckExpandableGroup) changedGroup).getSelectedIndex();

                // The start index adds the header count to the group number to form the adapter
                // position passed to notifyAllButOne.
                notifyAllButOne(groupNumber + getHeaderItemCount(), justCheckedIdx, numberOfChildren);
            }
        });
    }

    public void optimizedNotifyRangeChange(final int positionStart, final int itemCount) {
        // Zero-length ranges are skipped, e.g. when the checked child is the first one and the
        // leading half is empty.
        if (itemCount > 0) {
            notifyItemRangeChanged(positionStart, itemCount);
        }
    }

    public void addOnGroupCheckChangedListener(OnGroupCheckChangedListener<Bundle> listener) {
        // Only a newly added listener is replayed the current state: every group once, or
        // EMPTY_GROUP alone when there are no groups.
        if (groupListeners.add(listener)) {
            if (groups.isEmpty()) {
                listener.onChanged(EMPTY_GROUP);
            }

            for (CheckedExpandableGroup<Bundle> group : groups) {
                listener.onChanged(group);
            }
        }
    }

    public void doubleCheckAllListeners() {
        for (OnGroupCheckChangedListener<Bundle> listener : groupListeners) {
            // Sends the shared empty sentinel to every listener, not the real groups.
            listener.onChanged(EMPTY_GROUP);
        }
    }

    public void ensureCollapsed(CheckedExpandableGroup<Bundle> topLevelGroup) {
        // An unknown group gives index -1, which reads as collapsed.
        boolean collapsed = !backingList.expandedGroupIndexes.get(backingList.groups.indexOf(topLevelGroup));
        if (!collapsed) {
            // Toggles only when the group is currently expanded, so calling this twice is
            // harmless.
            toggle(topLevelGroup);
        }
    }

    public void ensureExpanded(CheckedExpandableGroup<Bundle> topLevelGroup) {
        boolean collapsed = !backingList.expandedGroupIndexes.get(backingList.groups.indexOf(topLevelGroup));
        // Toggles only when collapsed; an unknown group reads as collapsed, so it is toggled too.
        if (collapsed) {
            toggle(topLevelGroup);
        }
    }

    public Bundle getChildAt(ExpandableListPosition childPosition) {
        final int childIndex = childPosition.childPos;

        // Both indexes come straight from the position, so a position that does not describe a
        // child is out of range and List.get throws.
        return groups.get(childPosition.groupPos).getItems().get(childIndex);
    }

    public ChildCheckController getChildCheckController() {
        return childCheckController;
    }

    public List<CheckedExpandableGroup<Bundle>> getGroups() {
        return groups;
    }

    @Override
    public int getItemCount() {
        // Example: three groups with only the middle one expanded and holding 2 children gives 1 +
        // 3 + 1 = 5 group rows. With the one header that makes 6. With no groups, count is 0 and
        // only the header row remains, because footers are added only when count is non-zero.
        int count = 0;
        final ExpandableList exl = backingList;

        int nestedLen;
        for (int i = 0; i < exl.groups.size(); i++) {
            nestedLen = exl.expandedGroupIndexes.get(i) ? exl.groups.get(i).getItemCount() + 1 : 1;
            count += nestedLen;
        }

        return getHeaderItemCount() + count + ((count != 0) ? getFooterItemCount() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        final int headerLength = getHeaderItemCount();
        final int footerLength = getFooterItemCount();
        final int itemCount = getItemCount();

        if (position < headerLength) {
            // Moves the shared cursor to the header's row so the cell chosen for it binds from
            // that row.
            getCursor().moveToPosition(position);

            // header returning here
            return HEADER_TYPE;
        } else if (position >= itemCount - footerLength) {
            // footer returning here
            final Cursor cur = ViewGroupUtilsApi14.emptyCursor();

            int cellViewType;
            for (cellViewType = 0; cellViewType < viewInfo.cellsInfo.cells.size(); cellViewType++) {
                final CellAdapter.Cell<?> possibleCell = getCellForViewType(cellViewType);
                if (possibleCell.accepts(null, cur)) {
                    return cellViewType;
                }
            }
            cellViewType = -1;

            return (cellViewType != -1) ? cellViewType : FOOTER_TYPE;
        } else {
            final int ungroupedPosition = headerLength;
            // select out children through ExpandableList
            final ExpandableListPosition elPos = backingList.getUnflattenedPosition(position - ungroupedPosition);
            // The cursor holds one row per group after the header rows, so a group's row is
            // headerLength + groupPos.
            getCursor().moveToPosition(ungroupedPosition + elPos.groupPos);

            Cursor cursor = getCursor();
            if (elPos.type == ExpandableListPosition.CHILD) {
                final Bundle fromPos = getChildAt(elPos);
                // Child rows are tested against their own Bundle rather than the group's cursor
                // row.
                cursor = BundleCursor.create(fromPos);
            }

            int cellViewType = -1;

            for (int i = 0; i < viewInfo.cellsInfo.cells.size(); i++) {
                final CellAdapter.Cell<?> possibleCell = getCellForViewType(i);
                if (possibleCell.accepts(null, cursor)) {
                    cellViewType = i;
                    break;
                }
            }

            // With no accepting cell, the ExpandableListPosition type is used as the view type.
            return (cellViewType != -1) ? cellViewType : elPos.type;
        }
    }

    public void hideItem(CheckedExpandableGroup<Bundle> groupItem) {
        final int target = indexOf(groupItem);
        // Works only on a currently visible item, so hiding twice sends one notification.
        if (!hiddenPositions.get(target)) {
            hideItem(target);

            // Everything from the group's flat position to the end is refreshed, because rows
            // after it shift.
            notifyItemRangeChanged(target, getItemCount() - target);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        rv = recyclerView;
    }

    @Override
    public void onCreateCells(final Context context, final Bundle destinationSavedState, final Page.CellsInfo cellsInfo) {
        CellInfo cellInfo;
        ExpandableCard<Bundle> cell;

        // Reads the adapter's own viewInfo rather than the cellsInfo argument. Cell i is added
        // i-th, which is the index getItemViewType passes to getCellForViewType.
        for (int i = 0; i < viewInfo.cellsInfo.cells.size(); i++) {
            cellInfo = viewInfo.cellsInfo.cells.get(i);
            cell = new ExpandableCard<>(cellInfo);

            cell.initialize(destinationSavedState);

            addCell(cell);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        rv = null;
    }

    /**
     * @deprecated
     * @return false by default; override to meet your needs
     */
    @Override @Deprecated
    public boolean setupView(final RecyclerView recyclerView) {
        return false;
    }

    @Override
    public int getHeaderItemCount() {
        // One fixed header row; every conversion between adapter and flat positions subtracts or
        // adds this value.
        return 1;
    }

    public int getFooterItemCount() {
        return 0;
    }

    /**
     * A shared group with no items, sent to listeners when there is no real group to report.
     */
    public static final CheckedExpandableGroup<Bundle> EMPTY_GROUP = new SingleCheckExpandableGroup<>("EMPTY_GROUP", Collections.emptyList());
    private int indexOf(CheckedExpandableGroup<Bundle> groupItem) {
        // Returns the group's flat index without header rows; a group not in the list gives
        // groups.indexOf of -1.
        return backingList.getFlattenedGroupIndex(ExpandableListPosition.obtain(ExpandableListPosition.GROUP, groups.indexOf(groupItem), -1, -1));
    }

    public void removeOnGroupCheckChangedListener(OnGroupCheckChangedListener<Bundle> listener) {
        groupListeners.remove(listener);
    }

    @SuppressWarnings("SameParameterValue")
    private CellAdapter.CellViewHolder getCorrespondingViewHolder(final RecyclerView recyclerView, CheckedExpandableGroup<Bundle> groupTarget) {
        CellAdapter.CellViewHolder target = null;
        if (recyclerView != null) {
            final int index = indexOf(groupTarget);
            // Adds the header count to reach the adapter position; the result is null when the row
            // is not laid out.
            target = (CellAdapter.CellViewHolder) recyclerView.findViewHolderForAdapterPosition(getHeaderItemCount() + index);
        }
        return target;
    }

    /**
     * Refreshes every child of a group except the one just checked, whose own view already shows
     * the change. Example: startIndex 10, justCheckedIdx 2 and 5 children refresh rows 10–11 and
     * 13–14, leaving row 12. An index of -1 refreshes all children.
     */
    private void notifyAllButOne(final int startIndex, final int justCheckedIdx, final int numberOfChildren) {
        if (justCheckedIdx == -1) {
            optimizedNotifyRangeChange(startIndex, numberOfChildren);
        } else {
            optimizedNotifyRangeChange(startIndex, justCheckedIdx);
            final int firstHalfLength = justCheckedIdx;
            final int secondHalfLength = numberOfChildren - firstHalfLength - 1;
            final int secondHalfStart = startIndex + justCheckedIdx + 1;

            optimizedNotifyRangeChange(secondHalfStart, secondHalfLength);
        }
    }

    public void setGroups(List<CheckedExpandableGroup<Bundle>> newGroups) {
        groups.clear();
        // Contents are replaced in the same list object before a full refresh.
        groups.addAll(newGroups);

        notifyDataSetChanged();
    }

    public void showItem(CheckedExpandableGroup<Bundle> groupItem) {
        final int target = indexOf(groupItem);
        if (hiddenPositions.get(target)) {
            showItem(target);

            notifyItemRangeChanged(target, getItemCount() - target);
        }
    }

    public final void toggle(CheckedExpandableGroup<Bundle> toggle) {
        // select the correct view to be toggled
        final CellAdapter.CellViewHolder selectedVH = getCorrespondingViewHolder(rv, toggle);

        // either delegate to or mimic what is done over there
        if (selectedVH instanceof GroupViewHolder) {
            // we can simulate a collapse/expand here
            ((GroupViewHolder) selectedVH).onClick(selectedVH.itemView);
        } else {
            // we can just collapse or expand by flat position; the controller checks which
            collapseController.toggleGroup(indexOf(toggle));
        }
    }

    @Override
    public void onBindViewHolder(CellAdapter.CellViewHolder holder, final int position) {
        final int itemViewType = holder.getItemViewType();
        // Header and footer rows are bound by the superclass from the cursor.
        if (itemViewType == HEADER_TYPE || itemViewType == FOOTER_TYPE) {
            // if it is a header or footer, we should always just delegate to super
            super.onBindViewHolder(holder, position);
        } else {
            int ungroupedPosition = position;

            {
                // Converts the adapter position to the flat index used by backingList.
                ungroupedPosition -= getHeaderItemCount();
            }

            // select out groups and children through ExpandableList
            final ExpandableListPosition elPos = backingList.getUnflattenedPosition(ungroupedPosition);

            final int type = elPos.type;
            if (type == GROUP_TYPE) {
                super.onBindViewHolder(holder, position);

                if (holder instanceof GroupViewHolder) {
                    final GroupViewHolder groupVH = (GroupViewHolder) holder;
                    groupVH.setHeaderItemCount(getHeaderItemCount());
                    // Group clicks are routed to the collapse controller, which updates
                    // backingList.
                    groupVH.setOnGroupClickListener(collapseController::toggleGroup);

                    // The expanded flag comes from backingList on each bind, so a recycled holder
                    // shows this group's state.
                    final boolean on = backingList.expandedGroupIndexes.get(elPos.groupPos);
                    groupVH.setExpanded(on);
                }
            } else if (type == CHILD_TYPE) {
                // Same Bundle-backed cursor that getItemViewType used to choose this row's type.
                final BundleCursor cursor = BundleCursor.create(getChildAt(elPos));
                holder.setData(() -> cursor);

                if (holder instanceof CheckableChildViewHolder) {
                    CheckableChildViewHolder childVH = (CheckableChildViewHolder) holder;
                    {
                        // Cleared before restoring the checked state so the bind is not reported
                        // as a check change.
                        childVH.setOnChildCheckedListener(null);
                    }
                    boolean isChecked = childCheckController.isChildChecked(elPos);
                    childVH.onBindViewHolder(isChecked);

                    childVH.setOnChildCheckedListener((checkedView, isNextChecked, childAdapterPosition) -> {
                        // The position is recomputed from the adapter position at event time,
                        // since rows may have moved since binding.
                        final ExpandableListPosition updatedPosition = backingList.getUnflattenedPosition(childAdapterPosition - getHeaderItemCount());
                        childCheckController.onChildCheckChanged(isNextChecked, updatedPosition);

                        CheckedExpandableGroup<Bundle> group = groups.get(updatedPosition.groupPos);
                        if (group instanceof SingleCheckExpandableGroup) {
                            int newChildrenCount = group.getItems().size();
                            int newChildPos = updatedPosition.childPos;

                            // childAdapterPosition - newChildPos is the group's first child row;
                            // e.g. child 2 at row 7 means children start at row 5.
                            notifyAllButOne(childAdapterPosition - newChildPos, newChildPos, newChildrenCount);
                        }

                        for (OnGroupCheckChangedListener<Bundle> listener : groupListeners) {
                            listener.onChanged(group);
                        }
                    });
                }
            }
        }
    }
}
