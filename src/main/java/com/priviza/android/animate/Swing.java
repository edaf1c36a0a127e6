/*
 * Swings the target with a damped rotation of 0, 35, -17, 8, -4, 2, 0 degrees, each swing about
 * half the one before, in six linear segments of 125 ms.
 */
package com.priviza.android.animate;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.priviza.android.coreux.BaseAnimator;

public class Swing extends BaseAnimator {
    @Override
    public Object onCreateAnimator(ViewGroup container, View target, int action) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", 0, 35, -17, 8, -4, 2, 0);
        animator.setDuration(750);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }
}
