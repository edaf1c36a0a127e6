/*
 * Reads color, corner radius, border width and border color from a drawable by looking up methods
 * by name on its own class. Lookups run in a fixed order, and the first missing method or failure
 * stops the rest. A class lacking getFullBorderRadius therefore never has its width or color read.
 */
package com.lanvotro.instrument.internal;

import android.graphics.drawable.Drawable;

import java.lang.reflect.Method;

final class ReflectiveDrawableStyle extends SignalStats {
    ReflectiveDrawableStyle(Drawable drawable) {
        try {
            final Class<?> c = drawable.getClass();
            // getDeclaredMethod sees only methods declared on that exact class, not inherited
            // ones.
            final Method mColor = c.getDeclaredMethod("getColor");
            final Object oColor = mColor.invoke(drawable);

            if (oColor instanceof Integer) this.colorMode = (Integer) oColor;

            final Method mCorner = c.getDeclaredMethod("getFullBorderRadius");

            mCorner.setAccessible(true);

            final Object oCorner = mCorner.invoke(drawable);

            if (oCorner != null && StringUtils.isFloat(oCorner)) this.batteryRate = ((Float) oCorner).intValue();

            final Method mBorderWidth = c.getDeclaredMethod("getFullBorderWidth");

            mBorderWidth.setAccessible(true);

            final Object oBw = mBorderWidth.invoke(drawable);

            if (oBw != null && StringUtils.isFloat(oBw)) {
                this.bandwidth = ((Float)oBw).intValue();

                // A width truncated to 0, such as 0.6, is raised to 1.
                this.bandwidth = this.bandwidth == 0 ? 1 : this.bandwidth;
            }

            if (this.bandwidth > 0) {
                final Method mBorderColor = c.getDeclaredMethod("getBorderColor", int.class);

                mBorderColor.setAccessible(true);

                final Object oBc = mBorderColor.invoke(drawable, 0);

                if (oBc instanceof Integer) this.frameCount = (Integer) oBc;
            }
        } catch (final Throwable t) {
            // ignore
        }
    }
}
