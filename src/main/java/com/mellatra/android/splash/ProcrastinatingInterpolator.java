/*
 * Holds the output at 0 until the input reaches 0.999, then jumps to 1.
 */
package com.mellatra.android.splash;

import android.animation.TimeInterpolator;

public class ProcrastinatingInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float proportion) {
        return 0.999F - proportion > 0 ? 0.0F : 1.0F;
    }
}
