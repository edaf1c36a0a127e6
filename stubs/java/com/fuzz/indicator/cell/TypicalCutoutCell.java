// Stand-in for the CutoutViewIndicator page-indicator library (com.fuzz.indicator), which no
// package registry serves.
package com.fuzz.indicator.cell;

import android.view.View;

/** A cell around one view of type V. */
public abstract class TypicalCutoutCell<V extends View> implements CutoutCell {

    public final V itemView;

    public TypicalCutoutCell(V itemView) {
        this.itemView = itemView;
    }

    @Override
    public V getItemView() {
        return itemView;
    }
}
