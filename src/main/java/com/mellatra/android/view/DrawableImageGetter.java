/*
 * Supplies drawables for images named in HTML. Each source name is resolved to a resource and
 * scaled to a fixed width, and the scaled heights are added up so a caller can size the text view.
 */
package com.mellatra.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.transition.ViewGroupUtilsApi14;

import org.xml.sax.Attributes;

public class DrawableImageGetter implements AutoSizedImageGetter {

    public final int measuredWidth;
    public final Context context;
    /**
     * The total is never reset, so it covers every image this instance has returned.
     */
    public int totalHeight = 0;

    public DrawableImageGetter(final Context context, final int measuredWidth) {
        this.context = context;
        this.measuredWidth = measuredWidth;
    }

    @Override
    public Drawable getDrawable(String source) {
        return getDrawable(source, null);
    }

    @Override
    public int getTotalHeight() {
        return totalHeight;
    }

    /**
     * Scales the drawable to the measured width, keeping its aspect ratio,
     * and adds its height to the running total.
     */
    @Override
    public Drawable getDrawable(final String source, final Attributes attributes) {
        int id = ViewGroupUtilsApi14.resolveResource(context, source);
        final Drawable image;
        // A source that resolves to no resource gives null and adds nothing to the height.
        if (id == 0) {
            image = null;
        } else {
            image = AppCompatResources.getDrawable(context, id);
        }

        if (image != null) {
            // For example, a 200-wide, 100-high drawable with a measured width of 600 gives a
            // ratio of 0.5 and a height of 300. The 1D factor makes the division use floating
            // point.
            final double ratio = image.getIntrinsicHeight() * 1D / image.getIntrinsicWidth();
            final int measuredHeight = (int) (ratio * measuredWidth);
            totalHeight += measuredHeight;
            image.setBounds(0, 0, measuredWidth, measuredHeight);
        }
        return image;
    }
}
