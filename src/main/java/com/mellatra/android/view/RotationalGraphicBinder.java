/*
 * Waits until the ImageView has been laid out, then gives it an image matrix that rotates the
 * drawable about the view centre, shifts it, scales it to the view height and moves it up.
 */
package com.mellatra.android.view;

import android.database.Cursor;
import android.graphics.Matrix;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.priviza.android.bind.Binder;
import com.priviza.android.model.ViewInfo;

public class RotationalGraphicBinder implements Binder<ImageView> {
    public boolean onBind(final ImageView graphic, ViewInfo viewInfo, Cursor cursor) {
        graphic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // The listener removes itself, so the matrix is computed once per bind, from the
                // first layout after it.
                graphic.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                float width = graphic.getMeasuredWidth();
                float height = graphic.getMeasuredHeight();
                graphic.getDrawable().getIntrinsicWidth();
                int drawableHeight = graphic.getDrawable().getIntrinsicHeight();
                // The drawable is scaled to the view height, e.g. a 200 px tall drawable in a 100
                // px tall view gives a scale of 0.5.
                float scale = height / ((float) drawableHeight);
                Matrix matrix = new Matrix();
                matrix.setRotate(-19.0f, width / 2.0f, height / 2.0f);
                matrix.postTranslate(10.0f, 0.0f);
                matrix.postScale(scale, scale, width / 2.0f, height / 2.0f);
                // The final shift is a quarter of the scaled height; with the numbers above that
                // is 200 × 0.5 / 4 = 25 px upward.
                matrix.postTranslate(0.0f, (-(((float) drawableHeight) * scale)) / 4.0f);
                graphic.setImageMatrix(matrix);
            }
        });
        return false;
    }
}
