/*
 * Fills the parent's width with the target view. It hides every sibling, stretches the target to
 * the parent's width and slides it in from the right. For a text view it also starts an int
 * animator on a Padding wrapper, running from the text's inset within the view to its inset within
 * the parent.
 */
package com.priviza.android.rumba;

import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priviza.android.coreux.BaseAnimator;

public class Fill extends BaseAnimator {

    public class Padding {
        public Padding(View view) {

        }

    }

    @Override
    public Object onCreateAnimator(ViewGroup container, View target, int gravity) {
        ViewGroup parent = (ViewGroup) target.getParent();
        // Siblings get GONE rather than INVISIBLE, so they give up their space. The target must
        // already be attached to a ViewGroup parent, or this cast fails.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View c = parent.getChildAt(i);
            if (c != target) c.setVisibility(View.GONE);
        }

        // The parent's width is read now, before the layout that is requested just below has run.
        int originalWidth = ((ViewGroup) target.getParent()).getWidth();
        target.getLayoutParams().width = originalWidth;
        target.requestLayout();
        // The target starts half the parent's width to the right, for example 200 px for a 400 px
        // parent. The view's animator then moves it back to 0 and starts on its own.
        target.setTranslationX(((ViewGroup) target.getParent()).getWidth() / 2);
        target.animate().translationX(0);

        if (target instanceof TextView) {
            TextView tv = (TextView) target;
            tv.setGravity(Gravity.CENTER_VERTICAL);
            // Padding fill
            int tvWidth = (int) tv.getPaint().measureText(tv.getText().toString(), 0, tv.length());
            // The text's side inset within the view width and within the parent width. A 300 px
            // view, a 400 px parent and 100 px of text give 100 and 150.
            int viewInset = (tv.getWidth() - tvWidth) / 2;
            int parentInset = (((ViewGroup) tv.getParent()).getWidth() - tvWidth) / 2;

            ObjectAnimator animator = ObjectAnimator.ofInt(new Padding(tv), "width", viewInset, parentInset);
            animator.start();
        }

        // Returning null means Rumba.animate finds no Animator to start; the animations above are
        // already running.
        return null;
    }
}
