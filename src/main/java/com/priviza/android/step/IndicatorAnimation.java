/*
 * Moves no view. It slides a fractional position one step toward the start index, writes it to the
 * DataSetInsulation, and reports offsets to the Indicator for the start index and both neighbors.
 */
package com.priviza.android.step;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class IndicatorAnimation extends Animation {

    public final IndicatorCallback updater;
    public final int nextAnim;

    public IndicatorAnimation(IndicatorCallback updater, int nextAnim) {
        this.updater = updater;
        this.nextAnim = nextAnim;
    }

    public static IndicatorAnimation from(
            Indicator indicator,
            DataSetInsulation insulation,
            int indicatorInitialPosition,
            int nextAnim) {
        IndicatorCallback callback =
                new IndicatorCallback(indicator, insulation, indicatorInitialPosition);
        return new IndicatorAnimation(callback, nextAnim);
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // With initial 2, nextAnim -1 moves current from 3 down to 2, and any other value moves it
        // from 1 up to 2; at time 0.5 with nextAnim 1, current is 1.5.
        if (nextAnim < 0) {
            updater.current = updater.initial + 1 - interpolatedTime;
        } else {
            updater.current = updater.initial - 1 + interpolatedTime;
        }

        updater.insulation.setPosition(updater.current);
        updater.indicator.showOffset(updater.initial, updater.current - updater.initial);
        // Neighbor offsets are reported only between whole values. With current 1.5 and initial 2,
        // index 2 gets -0.5, index 1 gets 0.5 and index 3 gets -1.5.
        if (updater.current != (int)updater.current) {
            final int next = updater.initial+1, last = updater.initial-1;
            updater.indicator.showOffset(last, updater.current - last);
            updater.indicator.showOffset(next, updater.current - next);
        }
    }

    public static class IndicatorCallback {
        public final Indicator indicator;
        public final DataSetInsulation insulation;
        public final int initial;
        public float current;

        public IndicatorCallback(
                Indicator indicator,
                DataSetInsulation insulation,
                int initial) {
            this.indicator = indicator;
            this.insulation = insulation;
            this.initial = initial;
            current = initial;
        }
    }
}
