// Stand-in for the CutoutViewIndicator page-indicator library (com.fuzz.indicator), which no
// package registry serves.
package com.fuzz.indicator;

import android.graphics.drawable.ColorDrawable;

/** A colour drawable with a size of its own (a plain ColorDrawable has none). */
public class ResizeableColorDrawable extends ColorDrawable {

    /** The reported intrinsic width in pixels; -1 for none. */
    public int intrinsicWidth = -1;
    /** The reported intrinsic height in pixels; -1 for none. */
    public int intrinsicHeight = -1;

    public ResizeableColorDrawable(ColorDrawable base) {
        super(base.getColor());
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }
}
