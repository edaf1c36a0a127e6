/*
 * Shakes the target sideways: translationX goes 0, 15, -15 three times and back to 0, in seven
 * linear segments over 750 ms, about 107 ms each.
 */
package com.priviza.android.animate;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.priviza.android.coreux.BaseAnimator;

public class ObjectShake extends BaseAnimator {
    @Override
    public Object onCreateAnimator(ViewGroup container, View target, int action) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", 0, 15, -15, 15, -15, 15, -15, 0);
        animator.setDuration(750);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }
}
