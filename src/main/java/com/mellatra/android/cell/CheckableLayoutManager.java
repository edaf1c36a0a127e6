/*
 * Reports list selection state to accessibility services for a linear RecyclerView. The selection
 * mode follows the type of the backing group. Each item's node gets collection item info and a
 * "Selected" or "Not Selected" suffix on its content description. The backing group is given
 * through setBackingGroup; until then, selection is read only from checkable views.
 */
package com.mellatra.android.cell;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellatra.android.R;
import com.mellatra.android.collapsible.external.CheckedExpandableGroup;
import com.mellatra.android.collapsible.external.MultiCheckExpandableGroup;
import com.mellatra.android.collapsible.external.SingleCheckExpandableGroup;

public class CheckableLayoutManager extends LinearLayoutManager {
    /**
     * Null until setBackingGroup is called; it is the last source checked for an item's selection.
     */
    public CheckedExpandableGroup<Bundle> group;

    public CheckableLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CheckableLayoutManager(RecyclerView recyclerView, int orientation) {
        super(recyclerView.getContext(), orientation, false);
    }

    @Override
    public int getSelectionModeForAccessibility(RecyclerView.Recycler recycler,
                                                RecyclerView.State state) {
        // Single-check groups report single selection, multi-check groups report multiple
        // selection, and anything else, including null, defers to the superclass.
        if (group instanceof SingleCheckExpandableGroup) {
            return AccessibilityNodeInfoCompat.CollectionInfoCompat.SELECTION_MODE_SINGLE;
        }
        if (group instanceof MultiCheckExpandableGroup) {
            return AccessibilityNodeInfoCompat.CollectionInfoCompat.SELECTION_MODE_MULTIPLE;
        }

        return super.getSelectionModeForAccessibility(recycler, state);
    }

    @Override
    public void onInitializeAccessibilityNodeInfoForItem(RecyclerView.Recycler recycler,
                                                         RecyclerView.State state, View host,
                                                         AccessibilityNodeInfoCompat info) {
        // Casts the host's parent to RecyclerView, so the host must be a direct child of the
        // RecyclerView.
        final RecyclerView.ViewHolder viewHolder = ((RecyclerView) host.getParent()).getChildViewHolder(host);
        final int row = viewHolder.getLayoutPosition();
        // The adapter position is used for the group lookup, since group indices match adapter
        // items, while the layout position becomes the collection index.
        final int col = viewHolder.getAdapterPosition();

        Boolean isSelected;
        // Selection is taken first from a checkbox child, then from the host itself, then from the
        // group; with none of these it stays unknown.
        final View checkbox = host.findViewById(R.id.checkbox);
        if (checkbox instanceof Checkable) {
            isSelected = ((Checkable) checkbox).isChecked();
        } else if (host instanceof Checkable) {
            isSelected = ((Checkable) host).isChecked();
        } else if (group != null) {
            isSelected = group.isChildChecked(col);
        } else {
            isSelected = null;
        }

        // The row index goes on whichever axis scrolls, and the other index is 0. For example, in
        // a vertical list, layout position 2 gives row index 2 and column index 0, each spanning
        // 1.
        AccessibilityNodeInfoCompat.CollectionItemInfoCompat itemInfo =
                AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
                        canScrollVertically() ? row : 0,
                        1,
                        canScrollHorizontally() ? row : 0,
                        1,
                        false,
                        isSelected != null && isSelected);

        info.setCollectionItemInfo(itemInfo);

        // Unknown selection leaves the description untouched, and the item info reports it as not
        // selected.
        if (isSelected != null) {
            final CharSequence description = info.getContentDescription();
            final String status = isSelected ? "Selected" : "Not Selected";
            // A description of "Red" becomes "Red, Selected"; with no description the node reads
            // just "Selected".
            info.setContentDescription(description == null ? status : description + ", " + status);
        }
    }

    public final void setBackingGroup(CheckedExpandableGroup<Bundle> group) {
        this.group = group;
    }
}
