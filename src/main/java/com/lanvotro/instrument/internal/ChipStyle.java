package com.lanvotro.instrument.internal;

import android.content.res.ColorStateList;
import android.view.View;

import com.google.android.material.chip.Chip;

final class ChipStyle extends SignalStats {
    ChipStyle(View view) {
        final Chip chip = (Chip) view;
        chip.getChipBackgroundColor();
        final ColorStateList ccl = chip.getChipBackgroundColor();
        // The negative attribute matches states where the chip is not selected, so both colors
        // describe the unselected look.
        final int[] state = {-android.R.attr.state_selected};

        if (ccl != null) this.colorMode = ccl.getColorForState(state, ccl.getDefaultColor());

        this.batteryRate = (int) chip.getChipCornerRadius();
        this.bandwidth = (int) chip.getChipStrokeWidth();

        final ColorStateList cscl = chip.getChipStrokeColor();

        // The stroke color is recorded only when the stroke width truncates to at least 1.
        if (this.bandwidth > 0 && cscl != null) this.frameCount = cscl.getColorForState(state, cscl.getDefaultColor());
    }
}
