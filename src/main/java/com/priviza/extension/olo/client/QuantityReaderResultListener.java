/*
 * Reacts to each basket quantity result by writing the count into the badge drawable, re-measuring
 * its text and playing a scale pulse and a wobble animation. When the host view is still reachable
 * and the count is positive, it updates the host's content description and may schedule a spoken
 * announcement. The reader's cursor is closed as the last step.
 */
package com.priviza.extension.olo.client;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.priviza.android.content.AsyncOperation;
import com.priviza.android.util.ContextUtil;
import com.priviza.android.widget.BadgedDrawable;
import com.priviza.extension.olo.basket.QuantityReader;
import com.mellatra.android.R;

import java.lang.ref.WeakReference;

public class QuantityReaderResultListener
        implements AsyncOperation.ResultListener
{
    /**
     * Plural resource id used for the delayed spoken announcement.
     */
    public final int accessibilityText;
    public BadgedDrawable badgeDrawable;
    /**
     * The view is held weakly so a pending result does not keep it alive; once it is collected,
     * the badge still updates but the accessibility steps are skipped.
     */
    public final WeakReference<View> hostRef;

    public QuantityReaderResultListener(View host, BadgedDrawable badgeDrawable, int accessibilityText)
    {
        hostRef = new WeakReference<>(host);
        this.badgeDrawable = badgeDrawable;
        this.accessibilityText = accessibilityText;
    }

    @Override
    public void onResult(Object object)
    {
        QuantityReader reader = (QuantityReader)object;
        int quantity = reader.getInt("quantity");
        BadgedDrawable badgeDrawable = this.badgeDrawable;
        String text = String.valueOf(quantity);
        badgeDrawable.badgeText = text;
        // Text bounds are re-measured into textBounds on every result, since the text width
        // changes, for example from "9" to "10".
        badgeDrawable.badgeTextPaint.getTextBounds(
                text, 0, text.length(), badgeDrawable.textBounds);
        // "time" runs from 1 to 1.5 over 200 ms, then back once in reverse, 400 ms in all.
        ObjectAnimator scaleAnimation = ObjectAnimator.ofFloat(badgeDrawable, "time", 1f, 1.5f);
        scaleAnimation.setRepeatMode(ObjectAnimator.REVERSE);
        scaleAnimation.setDuration(200);
        scaleAnimation.setRepeatCount(1);
        scaleAnimation.start();
        ObjectAnimator degreesAnimation =
                ObjectAnimator.ofFloat(badgeDrawable,
                        "degrees", 0, -15, 15, -10, 10, -5, 5, 0);
        degreesAnimation.setDuration(500);
        degreesAnimation.setInterpolator(new DecelerateInterpolator());
        degreesAnimation.start();
        final View host = hostRef.get();
        if (host != null && quantity > 0)
        {
            final String singleAnnouncement = host.getResources().getQuantityString(
                R.plurals.desc_go_to_basket_with_items, quantity, quantity);
            final String multiAnnouncement = host.getResources().getQuantityString(
                    accessibilityText, quantity, quantity);
            final CharSequence oldContent = host.getContentDescription();
            // The description and announcement are refreshed only when the text differs, so
            // repeating the same count does not announce again.
            if (oldContent == null || !singleAnnouncement.contentEquals(oldContent))
            {
                host.setContentDescription(singleAnnouncement);
                // Only hosts inside a BasketQuantityAware activity get the announcement, posted
                // 300 ms later.
                if (ContextUtil.getActivity(host.getContext()) instanceof BasketQuantityAware)
                {
                    host.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            host.announceForAccessibility(multiAnnouncement);
                        }
                    }, 300);
                }
            }
        }
        reader.toCursor().close();
    }
}
