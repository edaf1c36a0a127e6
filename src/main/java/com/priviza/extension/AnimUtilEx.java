/*
 * Holds one shared decelerating interpolator; factor 1.5 makes the ease-out stronger than the
 * default 1.0.
 */
package com.priviza.extension;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class AnimUtilEx {
    /**
     * Decelerating interpolator for animations
     */
    public static final Interpolator DECELERATE_CUBIC = new DecelerateInterpolator(1.5f);
}
