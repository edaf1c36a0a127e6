/*
 * Copies a ColorDrawable's solid color into colorMode; every other inherited field keeps its
 * default.
 */
package com.lanvotro.instrument.internal;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

final class ColorDrawableStyle extends SignalStats {
    ColorDrawableStyle(Drawable drawable) {
        this.colorMode = ((ColorDrawable) drawable).getColor();
    }
}
