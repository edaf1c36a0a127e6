/*
 * Base for a RecyclerView swipe callback that allows swiping but neither long-press drag nor
 * moves. While an item is swiped, it paints a red rectangle over the uncovered area, with the
 * platform delete icon placed 16dp from the exposed edge. Subclasses supply the movement flags and
 * the swipe handling.
 */
package com.mellatra.android.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe callback that draws a red background and a delete icon behind a swiped item.
 */
public abstract class DrawWhenSwipedCallback extends ItemTouchHelper.Callback {

    public final Paint paint = new Paint();

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public void clearView(RecyclerView rv, RecyclerView.ViewHolder vh) {
        super.clearView(rv, vh);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false means a drag never moves an item.
        return false;
    }

    public static int dpToPixels(Resources r, int dip) {
        // The float result is truncated: at density 1.33, 16dp is 21.28 px and becomes 21.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dip,
                r.getDisplayMetrics());
    }

    /**
     * @return the paint used to draw the delete backgound and/or icon.
     */
    public Paint getPaint() {
        return paint;
    }

    @Override
    public void onChildDraw(final Canvas c,
                            final RecyclerView recyclerView,
                            final RecyclerView.ViewHolder viewHolder,
                            float dX,
                            float dY,
                            int actionState,
                            boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            final View itemView = viewHolder.itemView;
            final Resources res = itemView.getResources();
            // getPaint lets a subclass supply another paint, but its color is still set to red on
            // each draw.
            final Paint p = getPaint();
            if (dX != 0) {
                // The icon is decoded from resources on every draw call while the item is
                // displaced.
                final Bitmap icon = BitmapFactory.decodeResource(res,
                        android.R.drawable.ic_menu_delete);
                p.setColor(Color.RED);
                //color the background red and put the trash can bitmap on it.
                final float left = itemView.getLeft();
                final float right = itemView.getRight();
                final float top = itemView.getTop();
                final float bottom = itemView.getBottom();
                // Half the spare height, so iconBottom is in fact the icon's top edge, which
                // centres it vertically: a 100 px row with a 48 px icon places the icon 26 px
                // below the top.
                final float bitmapGirth = (bottom - top - icon.getHeight()) / 2;
                final float iconBottom = top + bitmapGirth;
                // A negative dX is a swipe toward the left, so the red area runs from the item's
                // shifted right edge back to its right edge, and the icon sits 16dp inside that
                // edge.
                if (dX < 0) {
                    c.drawRect(right + dX, top,
                            right, bottom, p);
                    c.drawBitmap(icon, right - (dpToPixels(res, 16)
                             + icon.getWidth()), iconBottom, p);
                } else {
                    c.drawRect(left, top,
                            dX, bottom, p);
                    c.drawBitmap(icon, dpToPixels(res, 16), iconBottom, p);
                }
            }
        }
        // The superclass call runs in every state, so the item view is translated after the
        // background is drawn.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
