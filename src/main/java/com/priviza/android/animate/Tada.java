/*
 * Plays a "tada" pulse: rotation and both scale axes run together on the target. Scale dips to
 * 0.95, grows to 1.3, holds there and then returns to 1.0, while rotation wobbles between -15 and
 * 15 degrees.
 */
package com.priviza.android.animate;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.priviza.android.coreux.BaseAnimator;

public class Tada extends BaseAnimator {
    @Override
    public Object onCreateAnimator(ViewGroup container, View target, int action) {
        ObjectAnimator animatorRotation = ObjectAnimator.ofFloat(target, "rotation", 0, -15, 15, -15, 15, -15, 15, -15, 15, 0);
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 0.95f, 1.3f, 1.3f, 1.3f, 1.3f, 1.3f, 1.0f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 0.95f, 1.3f, 1.3f, 1.3f, 1.3f, 1.3f, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        // The set's duration and interpolator replace those of each child, so all three end
        // together at 750 ms; rotation's nine segments are shorter than the scales' seven.
        animatorSet.setDuration(750);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animatorScaleX, animatorScaleY, animatorRotation);
        return animatorSet;
    }
}
