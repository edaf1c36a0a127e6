/*
 * Reads background color, border color, border width and corner radii from a React Native
 * CSSBackgroundDrawable; any other drawable leaves every field at its default. Corners are
 * resolved one by one through resolveRadius, where -1 marks a corner of at least 50 percent. All
 * four corners at -1, or a uniform -1, sets active instead of radii. typeName and resolveRadius
 * try several reflective paths in turn and fall back to 0 when all of them fail.
 */
package com.lanvotro.instrument.internal;

import android.graphics.drawable.Drawable;

import com.facebook.react.uimanager.LengthPercentage;
import com.facebook.react.uimanager.drawable.CSSBackgroundDrawable;
import com.facebook.react.uimanager.style.BorderRadiusStyle;

import java.lang.reflect.Field;

/**
 * React Native drawable backed by CSSBackgroundDrawable.
 */
final class ReactBackgroundStyle extends SignalStats {

    ReactBackgroundStyle(Drawable drawable) {
        if (drawable instanceof CSSBackgroundDrawable) {
            final CSSBackgroundDrawable d = (CSSBackgroundDrawable) drawable;

            this.colorMode = d.getColor();

            this.frameCount = d.getBorderColor(0);

            try {
                if (d.hasRoundedBorders()) {
                    final BorderRadiusStyle radius = d.getBorderRadius();

                    if (radius != null) {
                        // Corners are gathered in top-left, top-right, bottom-right, bottom-left
                        // order, which the resolved array and brightnessSamples keep.
                        final LengthPercentage[] partial = {radius.getTopLeft(), radius.getTopRight(), radius.getBottomRight(), radius.getBottomLeft()};
                        final Float[] resolved = new Float[4];
                        boolean anySet = false;
                        // Only a full circle when every corner is set and resolves to -1
                        boolean allCircle = true;

                        for (int i = 0; i < partial.length; i++) {
                            if (partial[i] != null) {
                                anySet = true;

                                resolved[i] = resolveRadius(partial[i]);

                                if (resolved[i] != -1) allCircle = false;
                            } else {
                                // An unset corner counts as 0 and rules out the full-circle case.
                                resolved[i] = 0f;
                                allCircle = false;
                            }
                        }

                        // With no per-corner value the uniform radius decides: -1 sets active, a
                        // positive value fills all four samples, and 0 sets nothing.
                        if (!anySet) {
                            final LengthPercentage uniform = radius.getUniform();

                            if (uniform != null) {
                                final Float dp = resolveRadius(uniform);

                                if (dp != null && dp == -1) {
                                    this.active = true;
                                } else if (dp != null && dp > 0) {
                                    this.brightnessSamples = new Float[]{dp, dp, dp, dp};
                                }
                            }
                        } else if (allCircle) {
                            this.active = true;
                        } else {
                            // In a mixed set, percentage corners drop to 0, so top-left at 50%
                            // with three 8-unit corners gives 0 followed by the three resolved
                            // values.
                            for (int i = 0; i < resolved.length; i++) {
                                if (resolved[i] == -1) resolved[i] = 0f;
                            }

                            this.brightnessSamples = resolved;
                        }
                    }
                }
            } catch (Throwable t) {
                // Skip corner radius if reflection fails
            }

            final float w = d.getFullBorderWidth();

            if (w > 0) {
                // Rounded with a floor of 1 so any positive width is kept: 0.4 rounds to 0 and
                // becomes 1.
                this.bandwidth = Math.max(1, Math.round(w));
            }
        }
    }

    /**
     * Tries getType and then getUnit, catching even linkage errors; it returns null when both
     * fail, which makes resolveRadius skip its percent branch.
     */
    private static String typeName(LengthPercentage lp) {
        try {
            return String.valueOf(lp.getType());
        } catch (Throwable ignore) {}

        try {
            return String.valueOf(lp.getUnit());
        } catch (Throwable ignore) {}

        return null;
    }

    // Returns pixel value, or -1 to signal "full circle" (>= 50%)
    private static Float resolveRadius(LengthPercentage lp) {
        // A percentage is read from the private value field and only compared with 50, so 25%
        // gives 0 and 60% gives -1; a failed read falls through to the resolve calls.
        if ("PERCENT".equals(typeName(lp))) {
            try {
                final Field f = lp.getClass().getDeclaredField("value");

                f.setAccessible(true);

                return f.getFloat(lp) >= 50 ? -1f : 0f;
            } catch (Throwable ignore) {}
        }

        try {
            // Calls the one-argument resolve with a zero reference size and passes its number
            // through StringUtils.toPixels.
            final Object v = lp.getClass().getMethod("resolve", float.class).invoke(lp, 0f);

            return (float) StringUtils.toPixels(((Number) v).floatValue());
        } catch (Throwable ignore) {}

        try {
            // In the two-argument resolve, a plain number is returned without conversion;
            // otherwise the result's getHorizontal value is converted.
            final Object v = lp.getClass().getMethod("resolve", float.class, float.class).invoke(lp, 0f, 0f);

            if (v instanceof Number) return ((Number) v).floatValue();

            if (v != null) {
                return (float) StringUtils.toPixels(((Number) v.getClass().getMethod("getHorizontal").invoke(v)).floatValue());
            }
        } catch (Throwable ignore) {}

        // Returned when every path fails, so the result is never null.
        return 0f;
    }
}
