// Stand-in for the CutoutViewIndicator page-indicator library (com.fuzz.indicator), which no
// package registry serves.
package com.fuzz.indicator.cell;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** Ways of moving a cell's content. */
public final class OffSetters {

    private OffSetters() {
    }

    /**
     * Slides the image of {@code view} by {@code fraction} of the view's width (horizontal) or
     * height (vertical); the view clips it, so at ±1 the image is out of sight. A drawable with a
     * size of its own is stretched over the view and moved through {@code matrix}; one without
     * (a plain colour) is moved by scrolling the view.
     */
    public static void offsetImageBy(ImageView view, int orientation, float fraction, Matrix matrix) {
        int width = view.getWidth();
        int height = view.getHeight();
        float dx = orientation == LinearLayout.HORIZONTAL ? fraction * width : 0f;
        float dy = orientation == LinearLayout.HORIZONTAL ? 0f : fraction * height;

        Drawable drawable = view.getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            matrix.reset();
            matrix.setScale(width / (float) drawable.getIntrinsicWidth(),
                    height / (float) drawable.getIntrinsicHeight());
            matrix.postTranslate(dx, dy);
            view.setScaleType(ImageView.ScaleType.MATRIX);
            view.setImageMatrix(matrix);
        } else {
            view.scrollTo(Math.round(-dx), Math.round(-dy));
        }
    }
}
