/*
 * Draws a divider over the bottom edge of each visible child. It adds no offsets and draws nothing
 * beneath the children. Nothing is drawn until setDrawable supplies a divider, or when the
 * RecyclerView has no layout manager. equals treats every instance of exactly this class as equal,
 * but not instances of subclasses.
 */
package com.mellatra.android.timeslot;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class IntransigentItemDecoration extends RecyclerView.ItemDecoration {
    public Rect bounds = new Rect();
    public Drawable divider;

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass().equals(IntransigentItemDecoration.class);
    }

    @Override
    public void getItemOffsets(Rect output, View child, RecyclerView parent, RecyclerView.State state) {
    }

    @Override
    public void onDraw(Canvas output, RecyclerView parent, RecyclerView.State state) {
    }

    @Override
    public void onDrawOver(Canvas output, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() != null && divider != null) {
            // Saving and restoring the canvas undoes the clip, so later decorations draw
            // unclipped.
            output.save();
            // The intrinsic height is the divider's thickness. The intrinsic width is used only
            // when clipping to padding.
            int height = divider.getIntrinsicHeight();
            int width = divider.getIntrinsicWidth();
            final int start, end;
            // With clip-to-padding the divider is centered in the padded width. For example, width
            // 360 with 16 px padding on each side gives 328. A 100 px divider then spans start 130
            // to end 230, counted from 0. Without clip-to-padding it spans the full width.
            if (parent.getClipToPadding()) {
                int begin = parent.getPaddingLeft();
                int agreedUponWidth = Math.abs(parent.getWidth() - parent.getPaddingRight() - begin);
                start = begin + (int) ((agreedUponWidth - width) / Float.valueOf(2));
                end = begin + (int) ((agreedUponWidth + width) / Float.valueOf(2));
                // The clip also hides dividers that fall under the top or bottom padding.
                output.clipRect(start, parent.getPaddingTop(), end, parent.getHeight() - parent.getPaddingBottom());
            } else {
                start = 0;
                end = parent.getWidth();
            }
            int numChildren = parent.getChildCount();
            for (int i = 0; i < numChildren; ++i) {
                View child = parent.getChildAt(i);
                parent.getDecoratedBoundsWithMargins(child, bounds);
                // Bounds include the child's decorations and margins, and translationY makes the
                // divider follow animating children. For example, bottom 200 with translation 10.4
                // gives 210, and a 2 px divider spans 208 to 210.
                int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
                divider.setBounds(start, bottom - height, end, bottom);
                divider.draw(output);
            }
            output.restore();
        }
    }

    public void setDrawable(Drawable drawable) {
        divider = drawable;
    }
}
