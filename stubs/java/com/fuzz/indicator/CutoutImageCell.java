// Stand-in for the CutoutViewIndicator page-indicator library (com.fuzz.indicator), which no
// package registry serves.
package com.fuzz.indicator;

import android.graphics.Matrix;
import android.widget.ImageView;

import com.fuzz.indicator.cell.OffSetters;
import com.fuzz.indicator.cell.TypicalCutoutCell;
import com.fuzz.indicator.proxy.IndicatorOffsetEvent;

/** A cell whose image slides through it as the carat passes. */
public class CutoutImageCell extends TypicalCutoutCell<ImageView> {

    public final Matrix matrix = new Matrix();
    private int boundBackgroundId;
    private int boundDrawableId;

    public CutoutImageCell(ImageView itemView) {
        super(itemView);
    }

    @Override
    public void offsetContentBy(IndicatorOffsetEvent event) {
        OffSetters.offsetImageBy(itemView, event.orientation, event.fraction, matrix);
    }

    /** Shows the cell background and indicator drawable that the layout params name. */
    public void updateDrawable(CutoutViewLayoutParams lp) {
        if (lp.cellBackgroundId != boundBackgroundId) {
            boundBackgroundId = lp.cellBackgroundId;
            itemView.setBackgroundResource(boundBackgroundId);
        }
        if (lp.indicatorDrawableId != boundDrawableId) {
            boundDrawableId = lp.indicatorDrawableId;
            if (boundDrawableId == 0) {
                itemView.setImageDrawable(null);
            } else {
                itemView.setImageResource(boundDrawableId);
            }
        }
    }
}
