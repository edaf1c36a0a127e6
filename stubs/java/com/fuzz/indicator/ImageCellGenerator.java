// Stand-in for the CutoutViewIndicator page-indicator library (com.fuzz.indicator), which no
// package registry serves.
package com.fuzz.indicator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fuzz.indicator.cell.CutoutCell;

/** Makes image cells, each an ImageView holding the indicator drawable. */
public class ImageCellGenerator implements CutoutCellGenerator {

    @Override
    public CutoutCell createCellFor(ViewGroup parent, int position) {
        ImageView view = new ImageView(parent.getContext());
        if (parent instanceof CutoutViewIndicator) {
            view.setLayoutParams(((CutoutViewIndicator) parent).generateDefaultLayoutParams());
        } else {
            view.setLayoutParams(new CutoutViewLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return createCellForExisting(view);
    }

    /** The cell around an ImageView that already has its layout params. */
    public CutoutCell createCellForExisting(ImageView view) {
        return new CutoutImageCell(view);
    }

    @Override
    public void onBindChild(View childView, CutoutViewLayoutParams layoutParams, View view) {
        CutoutCell cell = layoutParams.getCutoutCell();
        if (cell instanceof CutoutImageCell) {
            ((CutoutImageCell) cell).updateDrawable(layoutParams);
        }
    }
}
