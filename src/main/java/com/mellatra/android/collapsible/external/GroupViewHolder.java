package com.mellatra.android.collapsible.external;

import android.view.View;

import com.priviza.android.cell.CellAdapter;
import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;

/**
 * View Holder that represents a Group at each position.
 * This class should be extended to allow for its data to be populated
 * by your implementation.
 */
public abstract class GroupViewHolder<T> extends CellAdapter.CellViewHolder<T> implements View.OnClickListener {
    public OnGroupClickListener listener;
    /**
     * Three states: null means never set, so the first setExpanded call always runs expand() or
     * collapse().
     */
    public Boolean expanded = null;
    public int headerItemCount = 0;

    /**
     * Default constructor.
     *
     * @param itemView The view for the list item.
     */
    public GroupViewHolder(View itemView) {
        super(itemView, null, new CellAdapter.DefaultIndexResolver());
        itemView.setOnClickListener(this);
    }

    /**
     * Determines whether the ExpandableGroup for this GroupViewHolder is currently expanded.
     *
     * @return true if the Group is expanded, false if it is collapsed
     */
    public boolean isExpanded() {
        // An unset state reads as collapsed.
        return expanded != null && expanded;
    }

    /**
     * Sets the Group to a specified expand state.
     */
    public void setExpanded(boolean expanded) {
        // Callbacks run only on the first call or an actual change, so rebinding with the same
        // state does not repeat them.
        if (this.expanded == null || this.expanded != expanded) {
            this.expanded = expanded;
            if (expanded) {
                expand();
            } else {
                collapse();
            }
        }
    }

    /**
     * Notifies the listener for this group that it should change.
     *
     * @param view View clicked on.
     */
    @Override public void onClick(View view) {
        if (listener != null) {
            // The listener gets a position that excludes header rows. With 2 headers, adapter
            // position 5 becomes 3. Its result is inverted: true leaves this holder collapsed and
            // false expands it.
            setExpanded(!listener.onGroupClick(getAdapterPosition() - headerItemCount));
        }
    }

    /**
     * Sets the number of items before the expandable group in the list.
     *
     * @param itemCount integer representing the number of items before the expandable group
     */
    public void setHeaderItemCount(int itemCount){
        this.headerItemCount = itemCount;
    }

    /**
     * Called when a group is expanded.
     */
    public void expand() {}

    /**
     * Called when a group is collapsed.
     */
    public void collapse() {}

    /**
     * Set the onGroupClickListener to listen to click events.
     */
    public void setOnGroupClickListener(OnGroupClickListener listener){
        this.listener = listener;
    }
}
