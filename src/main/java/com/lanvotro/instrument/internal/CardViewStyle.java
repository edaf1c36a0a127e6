/*
 * Reads a CardView's default background color and corner radius into inherited fields, and records
 * a fixed two-unit border only when the radius is positive.
 */
package com.lanvotro.instrument.internal;

import android.view.View;

import androidx.cardview.widget.CardView;

final class CardViewStyle extends SignalStats {
    CardViewStyle(View view) {
        final CardView cardView = (CardView) view;

        this.colorMode = cardView.getCardBackgroundColor().getDefaultColor();
        this.batteryRate = (int) cardView.getRadius();

        if (this.batteryRate > 0) {
            this.bandwidth = (int) StringUtils.toPixels(2);
            this.frameCount = -1315861; // #EBEBEB
        }
    }
}
