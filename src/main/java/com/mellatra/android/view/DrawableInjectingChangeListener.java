/*
 * Renders HTML with inline drawables once a text view's size is known. On its first layout change
 * it removes itself and takes the parent's measured width, or the view's own width when the parent
 * is not a ViewGroup. It parses the HTML with a DrawableImageGetter of that width and sets the
 * result as the text. Later it sets the view's height to the laid-out height plus the total image
 * height.
 */
package com.mellatra.android.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pixplicity.htmlcompat.HtmlCompat;

public class DrawableInjectingChangeListener implements View.OnLayoutChangeListener {
    public final String value;
    public final Context context;
    public final int flags;
    public final TextView view;

    /**
     * context is used for the image getter's resources, while HTML parsing uses the laid-out
     * view's own context. flags are passed to HtmlCompat.fromHtml unchanged.
     */
    public DrawableInjectingChangeListener(final Context context, final String value, final TextView view, int flags) {
        this.context = context;
        this.value = value;
        this.view = view;
        this.flags = flags;
    }

    @Override
    public void onLayoutChange(@NonNull View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The listener is removed first so that the layout requested below does not run it again.
        view.removeOnLayoutChangeListener(this);

        int width;
        final ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;
            width = parentView.getMeasuredWidth();
        } else {
            width = view.getMeasuredWidth();
        }

        final AutoSizedImageGetter imageGetter = new DrawableImageGetter(context, width);
        final Spanned fromHtml = HtmlCompat.fromHtml(view.getContext(), value, flags, imageGetter);
        final SpannableStringBuilder result = new SpannableStringBuilder(fromHtml);

        // For example, top 0 and bottom 120 give 120.
        final int delta = getHeightWithoutGraphics(top, bottom);

        // With the 120 above and images whose heights add up to 300, the final height is 420.
        final int finalHeight = delta + imageGetter.getTotalHeight();

        // The height is applied after a short delay rather than immediately
        this.view.postDelayed(() -> this.view.setHeight(finalHeight), 200);

        ((TextView) view).setText(result, TextView.BufferType.SPANNABLE);
        // Asks for a new layout for the replaced text; the delayed setHeight then sets the final
        // height.
        view.requestLayout();
    }

    public int getHeightWithoutGraphics(int top, int bottom) {
        return bottom - top;
    }
}
