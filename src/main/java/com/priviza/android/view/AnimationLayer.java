/*
 * Draws each bitmap in bitmaps at its container's current offset and scale, in list order, so
 * later entries paint over earlier ones. A BitmapContainer is an inner class bound to one layer
 * and also serves as an animator listener. Registered on an animator, it removes itself from the
 * list and redraws the layer when that animator ends. The view never changes the position or scale
 * fields itself, so new values show only after the view is invalidated.
 */
package com.priviza.android.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.priviza.android.animation.SimpleAnimatorListener;

import java.util.ArrayList;
import java.util.List;

public class AnimationLayer extends View {

    public List<BitmapContainer> bitmaps = new ArrayList<BitmapContainer>();

    public AnimationLayer(Context context) {
        super(context);
    }

    public AnimationLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        BitmapContainer bc;
        for (BitmapContainer container : bitmaps) {
            bc = container;
            float currentX = bc.currentX;
            float currentY = bc.currentY;
            float currentScale = bc.currentScale;
            // Both factors take the same value, so scaling is uniform; currentScale 0.5 draws a
            // 200x100 bitmap as 100x50.
            float adjustedWidth = currentScale;
            float adjustedHeight = currentScale;

            // save and restore keep one entry's translate and scale from carrying over into the
            // next entry.
            canvas.save();
            canvas.translate(currentX, currentY);
            canvas.scale(adjustedWidth, adjustedHeight);
            canvas.drawBitmap(bc.bitmap, 0, 0, null);
            canvas.restore();
        }
    }

    /**
     * Its position and scale are measured from the layer's top-left corner, and its bitmap must be
     * set before the next draw.
     */
    public class BitmapContainer extends SimpleAnimatorListener {
        public Bitmap bitmap;
        public float currentX;
        public float currentY;
        public float currentScale;

        @Override
        public void onAnimationEnd(Animator animation) {
            // The finished entry leaves its layer, which redraws without it.
            bitmaps.remove(this);
            invalidate();
        }
    }
}
