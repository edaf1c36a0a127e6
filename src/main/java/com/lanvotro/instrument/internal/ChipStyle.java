/*
 * Reads a Chip's background color, corner radius and stroke into inherited fields, looking up both
 * colors for one shared state array.
 */
package com.lanvotro.instrument.internal;

import android.content.res.ColorStateList;
import android.view.View;

import com.google.android.material.chip.Chip;

final class ChipStyle extends SignalStats {
    ChipStyle(View view) {
        final Chip chip = (Chip) view;
        chip.getChipBackgroundColor();
        final ColorStateList backgroundColor = chip.getChipBackgroundColor();
        // The state array holds the negated selected attribute; each ColorStateList is queried
        // with it and falls back to its default color.
        final int[] state = {-android.R.attr.state_selected};

        if (backgroundColor != null) this.colorMode = backgroundColor.getColorForState(state, backgroundColor.getDefaultColor());

        this.batteryRate = (int) chip.getChipCornerRadius();
        this.bandwidth = (int) chip.getChipStrokeWidth();

        final ColorStateList strokeColor = chip.getChipStrokeColor();

        // Stroke color is read only for a positive stroke width, so a width truncated to 0 leaves
        // frameCount unset.
        if (this.bandwidth > 0 && strokeColor != null) this.frameCount = strokeColor.getColorForState(state, strokeColor.getDefaultColor());
    }
}
