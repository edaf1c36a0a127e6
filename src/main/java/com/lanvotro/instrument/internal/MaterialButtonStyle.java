/*
 * Reads fill color, stroke and corner radius for a view whose background is a
 * MaterialShapeDrawable. Button values come from the MaterialButton itself. When the view is not a
 * button, or its radius is 0, the bottom-left corner of the shape model supplies the radius. Any
 * exception, including a failed cast, ends extraction and keeps what was already set.
 */
package com.lanvotro.instrument.internal;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

final class MaterialButtonStyle extends SignalStats {
    MaterialButtonStyle(View view, Drawable drawable) {
        try {
            final MaterialShapeDrawable msd = (MaterialShapeDrawable) drawable;
            final ColorStateList fillColor = msd.getFillColor();

            if (fillColor != null) this.colorMode = fillColor.getDefaultColor();

            if (StateChecks.isButtonView(view)) {
                final MaterialButton button = (MaterialButton) view;

                this.bandwidth = button.getStrokeWidth();

                if (this.bandwidth > 0) {
                    final ColorStateList strokeColor = button.getStrokeColor();

                    // The stroke color is taken for the enabled state and falls back to the
                    // default color.
                    if (strokeColor != null)
                        this.frameCount = strokeColor.getColorForState(new int[]{android.R.attr.state_enabled}, strokeColor.getDefaultColor());
                }

                this.batteryRate = button.getCornerRadius();
            }

            final ShapeAppearanceModel model = msd.getShapeAppearanceModel();

            // An absolute corner size is used as is, and a relative one is scaled by view height:
            // 0.5 on a view 120 pixels high gives 60, and any percent gives 0 before layout.
            if (batteryRate == 0) {
                final CornerSize cs = model.getBottomLeftCornerSize();

                if (cs instanceof AbsoluteCornerSize) {
                    this.batteryRate = (int) ((AbsoluteCornerSize) cs).getCornerSize();
                } else if (cs instanceof RelativeCornerSize) {
                    this.batteryRate = (int) (((RelativeCornerSize) model.getBottomLeftCornerSize()).getRelativePercent() * view.getHeight());
                }
            }
        } catch (final Throwable t) {
            // ignore
        }
    }
}
