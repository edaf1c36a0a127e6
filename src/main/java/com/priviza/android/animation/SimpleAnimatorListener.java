/*
 * Implements Animator.AnimatorListener with empty bodies for the cancel, repeat and start
 * callbacks; a subclass can override any of the four.
 */
package com.priviza.android.animation;

import android.animation.Animator;

public class SimpleAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        throw null;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
