// Stand-in for the CutoutViewIndicator page-indicator library (com.fuzz.indicator), which no
// package registry serves.
package com.fuzz.indicator;

import android.view.View;
import android.view.ViewGroup;

import com.fuzz.indicator.cell.CutoutCell;

/** Makes the indicator's cells and binds them. */
public interface CutoutCellGenerator {
    /**
     * A new cell for {@code position}. Its view should carry layout params from
     * {@code parent.generateDefaultLayoutParams()} or its generateLayoutParams.
     */
    CutoutCell createCellFor(ViewGroup parent, int position);

    /**
     * Binds a cell's view before it is measured.
     *
     * @param childView the cell's view
     * @param layoutParams its layout params, which hold the cell
     * @param view the indicator holding the cell
     */
    void onBindChild(View childView, CutoutViewLayoutParams layoutParams, View view);
}
