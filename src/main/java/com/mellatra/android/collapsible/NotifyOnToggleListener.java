/*
 * Turns group expand and collapse events into RecyclerView range notifications on an adapter that
 * also reports a header count.
 */
package com.mellatra.android.collapsible;

import com.priviza.android.cell.CellAdapter;
import com.thoughtbot.expandablerecyclerview.listeners.ExpandCollapseListener;

public class NotifyOnToggleListener <T extends CellAdapter & HeadedAdapter> implements ExpandCollapseListener {

    public T adapter;

    public NotifyOnToggleListener(T adapter) {
        this.adapter = adapter;
    }

    public void onGroupCollapsed(int position, int itemCount) {
        if (itemCount > 0) {
            // Group positions do not count header rows, so the header count is added; with two
            // headers, position 3 notifies from index 5.
            adapter.notifyItemRangeRemoved(position + adapter.getHeaderItemCount(), itemCount);
        }
    }

    public void onGroupExpanded(int position, int itemCount) {
        // A zero item count sends no insert notification.
        if (itemCount > 0) {
            adapter.notifyItemRangeInserted(position + adapter.getHeaderItemCount(), itemCount);
        }
    }
}
