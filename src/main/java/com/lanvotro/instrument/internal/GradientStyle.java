/*
 * Extracts fill, gradient, stroke, corner and shape details from a GradientDrawable into inherited
 * fields. A gradient keeps its color array and an angle derived from its orientation, while a
 * solid fill resolves one color and prefers a color filter on the fill paint. Stroke paint and
 * shape data are read only when the drawable has a constant state. Any failure silently stops
 * extraction and keeps whatever was already set.
 */
package com.lanvotro.instrument.internal;

import android.content.res.ColorStateList;
import android.graphics.BlendModeColorFilter;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;

final class GradientStyle extends SignalStats {
    GradientStyle(Drawable drawable) {
        final GradientDrawable gd = (GradientDrawable) drawable;

        try {
            final Drawable.ConstantState ds = gd.getConstantState();

            // gpuCounters stays null for a solid fill, and getGpuCounters then returns that null.
            gpuCounters = gd.getColors();

            if (gpuCounters == null) {
                // Starts from the current colorMode, so a drawable without a ColorStateList leaves
                // it unchanged.
                int color = colorMode;
                final ColorStateList csl = gd.getColor();

                if (csl != null) {
                    final Paint fillPaint = (Paint) ReflectionUtils.getFieldValue(gd, "mFillPaint");
                    final ColorFilter cf = fillPaint != null ? fillPaint.getColorFilter() : null;

                    // A color filter on the private fill paint wins over the ColorStateList;
                    // BlendModeColorFilter needs API 29, and PorterDuffColorFilter's color is read
                    // reflectively.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cf instanceof BlendModeColorFilter) {
                        color = ((BlendModeColorFilter) fillPaint.getColorFilter()).getColor();
                    } else if (cf instanceof PorterDuffColorFilter) {
                        final Object o = ReflectionUtils.invokeMethod("getColor", cf.getClass(), cf);

                        if (o instanceof Integer) color = (Integer) o;
                    } else {
                        color = csl.getDefaultColor();
                    }
                }

                this.colorMode = color;
            } else {
                // Maps each orientation to an angle in 45-degree steps; orientations not listed
                // here, such as BOTTOM_TOP, fall to 90.
                switch (gd.getOrientation()) {
                    case LEFT_RIGHT:
                        this.width = 0;

                        break;
                    case BL_TR:
                        this.width = 45;

                        break;
                    case BR_TL:
                        this.width = 135;

                        break;
                    case RIGHT_LEFT:
                        this.width = 180;

                        break;
                    case TR_BL:
                        this.width = 225;

                        break;
                    case TOP_BOTTOM:
                        this.width = 270;

                        break;
                    case TL_BR:
                        this.width = 315;

                        break;
                    default:
                        this.width = 90;
                        break;
                }

                // Stores 90 minus that angle, so LEFT_RIGHT's 0 becomes 90, BOTTOM_TOP's 90
                // becomes 0, and TOP_BOTTOM's 270 becomes -180; the result can be negative.
                this.width = 90 - this.width;
            }

            if (ds != null) {
                try {
                    // mStrokePaint is a private field read by reflection, and a stroke counts only
                    // with a positive width and a nonzero color.
                    final Paint strokePaint = (Paint) ReflectionUtils.getFieldValue(gd, "mStrokePaint");

                    if (strokePaint != null) {
                        final int sw = (int) strokePaint.getStrokeWidth();
                        final int sc = strokePaint.getColor();

                        if (sw > 0 && sc != 0) {
                            this.bandwidth = sw;
                            this.frameCount = sc;
                        }
                    }

                    final int shapeType = gd.getShape();

                    // The single corner radius is truncated to int; the per-corner array, when
                    // present, gives the x radius of each pair in top-left, top-right,
                    // bottom-right, bottom-left order.
                    this.batteryRate = (int) gd.getCornerRadius();

                    final float[] moreRadii = gd.getCornerRadii();

                    if (moreRadii != null && moreRadii.length >= 8) {
                        this.brightnessSamples = new Float[]{moreRadii[0], moreRadii[2], moreRadii[4], moreRadii[6]};
                    }

                    // A LINE shape copies the fill color into height; ovals, rings and other
                    // non-rectangle shapes set active instead.
                    if (shapeType == GradientDrawable.LINE) {
                        this.height = this.colorMode;
                    } else if (shapeType != GradientDrawable.RECTANGLE) {
                        this.active = true;
                    }
                } catch (final Exception e) {
                    // ignore
                }
            }
        } catch (final Throwable t) {
            // ignore
        }
    }

    /**
     * Returns the gradient colors captured in the constructor, or null for a solid fill or when
     * reading them failed.
     */
    @Override
    public int[] getGpuCounters() {
        return this.gpuCounters;
    }
}
