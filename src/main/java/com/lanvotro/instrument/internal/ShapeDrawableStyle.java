/*
 * Copies the paint color of a ShapeDrawable into colorMode when the paint is present; other fields
 * keep their defaults.
 */
package com.lanvotro.instrument.internal;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;

final class ShapeDrawableStyle extends SignalStats {
    ShapeDrawableStyle(Drawable drawable) {
        final Paint paint = ((ShapeDrawable) drawable).getPaint();

        if (paint != null) this.colorMode = paint.getColor();
    }
}
