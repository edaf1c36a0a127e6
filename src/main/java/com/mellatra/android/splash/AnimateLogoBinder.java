/*
 * Inflates the splash animator, sets up its three child animator sets, aims each at one of three
 * image views in the bound frame, and starts it. prepare makes every child animation repeat and,
 * when asked, gives the second child a ProcrastinatingInterpolator. The three-argument onBind
 * hands off to the four-argument one with null extras. A listener starts the master set again each
 * time it ends, for as long as the holder stays attached to a window.
 */
package com.mellatra.android.splash;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.priviza.android.animation.SimpleAnimatorListener;
import com.priviza.android.bind.Binder;
import com.priviza.android.bind.BinderWithArguments;
import com.priviza.android.model.ViewInfo;
import com.mellatra.android.R;

import java.util.ArrayList;

public class AnimateLogoBinder implements Binder<FrameLayout>, BinderWithArguments<FrameLayout> {
    /**
     * Every child of the set must be a ValueAnimator, or the cast throws. With procrastinate, the
     * set needs at least two children. A repeat count of 3 plays each child four times per start.
     */
    public void prepare(AnimatorSet animator, boolean procrastinate) {
        ArrayList<Animator> list = animator.getChildAnimations();
        if (procrastinate) {
            Animator action = list.get(1);
            action.setInterpolator(new ProcrastinatingInterpolator());
        }
        for (Animator listAnimator : list) {
            ValueAnimator value = (ValueAnimator) listAnimator;
            value.setRepeatCount(3);
            value.setRepeatMode(ValueAnimator.RESTART);
        }
    }

    @Override
    public boolean onBind(FrameLayout holder, ViewInfo layout, Cursor cursor) {
        onBind(holder, layout, cursor, null);
        return true;
    }

    @Override
    public boolean onBind(FrameLayout holder, ViewInfo layout, Cursor cursor, Bundle extras) {
        ImageView burger = holder.findViewById(R.id.splash_burger);
        ImageView logoType = holder.findViewById(R.id.splash_logotype);
        ImageView cutBackground = holder.findViewById(R.id.splash_overlay);
        AnimatorSet master = (AnimatorSet) AnimatorInflater.loadAnimator(holder.getContext(), R.animator.splash);
        ArrayList<Animator> childAnimatorList = master.getChildAnimations();
        // Master children 0 to 2 must be AnimatorSets, in the order burger, logotype and overlay.
        // The overlay set keeps its own interpolators.
        prepare((AnimatorSet) childAnimatorList.get(0), true);
        childAnimatorList.get(0).setTarget(burger);

        prepare((AnimatorSet) childAnimatorList.get(1), true);
        childAnimatorList.get(1).setTarget(logoType);

        prepare((AnimatorSet) childAnimatorList.get(2), false);
        childAnimatorList.get(2).setTarget(cutBackground);

        master.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The window token is null once the holder is detached, so the restart loop stops
                // when the splash view leaves the screen.
                if (holder.getWindowToken() != null) {
                    animator.start();
                }
            }
        });
        master.start();
        return true;
    }
}
