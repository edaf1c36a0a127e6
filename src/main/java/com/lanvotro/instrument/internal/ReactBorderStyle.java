/*
 * Collects fill color, border width, border color and corner radii from React Native
 * BackgroundDrawable or BorderDrawable instances through applyDrawable, which works on an existing
 * instance rather than in a constructor. Radii are resolved against the view's layout direction,
 * context and size. Each corner's horizontal component is then converted through
 * StringUtils.toPixels.
 */
package com.lanvotro.instrument.internal;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.facebook.react.uimanager.Spacing;
import com.facebook.react.uimanager.drawable.BackgroundDrawable;
import com.facebook.react.uimanager.drawable.BorderDrawable;
import com.facebook.react.uimanager.style.BorderRadiusStyle;
import com.facebook.react.uimanager.style.ComputedBorderRadius;
import com.facebook.react.uimanager.style.LogicalEdge;

/**
 * React Native drawable backed by BorderDrawable or BackgroundDrawable.
 */
final class ReactBorderStyle extends SignalStats {

    // Reads one corner of a computed border radius through its getter and converts its horizontal value.
    private static Float invokeResolve(Object obj, String field) throws Exception {
        final Object v = obj.getClass().getMethod(field).invoke(obj);
        return (float) StringUtils.toPixels(((Number) v.getClass().getMethod("getHorizontal").invoke(v)).floatValue());
    }

    private void applyRadii(View view, BorderRadiusStyle radius) {
        // Needs both a radius style and a view, because resolving uses the view's size; otherwise
        // brightnessSamples is left as it is.
        if (radius == null || view == null) return;

        try {
            // The array is assigned only after all four corners resolve, so any reflective failure
            // leaves brightnessSamples unchanged.
            final ComputedBorderRadius computed = radius.resolve(view.getLayoutDirection(), view.getContext(), view.getWidth(), view.getHeight());
            this.brightnessSamples = new Float[]{
                invokeResolve(computed, "getTopLeft"),
                invokeResolve(computed, "getTopRight"),
                invokeResolve(computed, "getBottomRight"),
                invokeResolve(computed, "getBottomLeft")
            };
        } catch (Throwable ignore) {
            // Skip corner radius if reflection fails
        }
    }

    final void applyDrawable(View view, Drawable drawable) {
        final BorderRadiusStyle radius;

        if (drawable instanceof BackgroundDrawable) {
            final BackgroundDrawable bd = (BackgroundDrawable) drawable;
            this.colorMode = bd.getBackgroundColor();
            radius = bd.getBorderRadius();
        } else if (drawable instanceof BorderDrawable) {
            final BorderDrawable bd = (BorderDrawable) drawable;
            final Spacing bw = bd.getBorderWidth();

            if (bw != null) {
                // Only the all-edges width is read; NaN means it is unset and leaves bandwidth
                // unchanged.
                final float w = bw.getRaw(Spacing.ALL);

                if (!Float.isNaN(w)) {
                    this.bandwidth = Math.round(w);
                }
            }

            this.frameCount = bd.getBorderColor(LogicalEdge.ALL);

            // If an earlier call already filled brightnessSamples, a BorderDrawable does not
            // recompute the radii.
            if (this.brightnessSamples != null) return;

            radius = bd.getBorderRadius();
        } else {
            // Any other drawable type changes nothing.
            return;
        }

        applyRadii(view, radius);
    }
}
