// Stand-in for the CutoutViewIndicator page-indicator library (com.fuzz.indicator), which no
// package registry serves.
package com.fuzz.indicator.cell;

import android.view.View;

import com.fuzz.indicator.proxy.IndicatorOffsetEvent;

/** One cell of the indicator: a view that shows where the carat is relative to it. */
public interface CutoutCell {
    View getItemView();

    /** Moves the cell's content to show the carat at {@code event.fraction} from this cell. */
    void offsetContentBy(IndicatorOffsetEvent event);
}
