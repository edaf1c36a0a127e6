package com.mellatra.android.collapsible.external;

import android.view.View;

import com.priviza.android.cell.CellAdapter;

/**
 * View Holder that represents a Child at each position. This class
 * should be extended to allow for its data to be populated by your implementation.
 */
public abstract class ChildViewHolder<T> extends CellAdapter.CellViewHolder<T> {

    /**
     * Default constructor.
     *
     * @param itemView The view for each Child in the list.
     */
    public ChildViewHolder(View itemView) {
        // Passes null and a new DefaultIndexResolver, the same as GroupViewHolder, so subclasses
        // cannot supply either.
        super(itemView, null, new CellAdapter.DefaultIndexResolver());
    }
}
