/*
 * Attaches an icon and a tap target to a salt/sodium label inside a TextView's text. onBind takes
 * the text from srcResId or from the view, adding the label when it is missing. It then covers the
 * label with an ImageSpan from spanFor and a ScrollToBottomOnClickSpan, and enables
 * LinkMovementMethod so that taps reach the span. getSpan and unbind reverse this: they find the
 * icon span, delete its range and clear the movement method.
 */
package com.mellatra.android.view;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.Binder;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.util.StringUtil;
import com.mellatra.android.R;

public class SodiumWarningBinder implements Binder<TextView> {

    /**
     * Tapping the label flings the nearest RecyclerView ancestor toward its end; updateDrawState
     * is empty, so the label gets no link colour or underline.
     */
    public static class ScrollToBottomOnClickSpan extends ClickableSpan {
        private ScrollToBottomOnClickSpan() {
        }

        public void onClick(View widget) {
            RecyclerView rv = ViewGroupUtilsApi14.getFirstAncestorOfType(widget, RecyclerView.class);
            if (rv != null) {
                scrollToLast(rv);
            }
        }

        public static void scrollToLast(RecyclerView rv) {
            // canScrollVertically(1) checks the downward direction, so a list already at its
            // bottom is not flung.
            if (rv.canScrollVertically(1)) {
                rv.fling(0, rv.getMaxFlingVelocity());
            }
        }

        public void updateDrawState(TextPaint textPaint) {
        }
    }

    /**
     * Scales the icon to the view's line height; e.g. a 48 px drawable in a 24 px line gives scale
     * 0.5. Level 1 is needed because a ScaleDrawable at level 0 draws nothing.
     */
    public static ImageSpan spanFor(TextView tv, Drawable d) {
        int origWidth = d.getIntrinsicWidth();
        int origHeight = d.getIntrinsicHeight();
        d.setBounds(0, 0, origWidth, origHeight);
        float scale = ((float) tv.getLineHeight()) / ((float) origHeight);
        ScaleDrawable sd = new ScaleDrawable(d, Gravity.CENTER, scale, scale);
        // The wrapper's bounds follow the same scale, e.g. a 48 × 32 drawable at scale 0.5 gets 24
        // × 16.
        sd.setBounds(0, 0, Math.round(((float) origWidth) * scale), Math.round(((float) origHeight) * scale));
        sd.setLevel(1);
        return new ImageSpan(sd, ImageSpan.ALIGN_BASELINE);
    }

    public Object getSpan(Spanned spanned) {
        // Only the first ImageSpan is returned; null means there is nothing for unbind to remove.
        ImageSpan[] imageSpans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
        if (imageSpans.length > 0) {
            return imageSpans[0];
        }
        return null;
    }

    public void unbind(TextView textView, Spanned spanned, Object span) {
        if (StringUtil.isUsable(spanned)) {
            // Starting one character early also removes the space that onBind puts before an
            // appended label, e.g. "Soup " plus a 4-character label spanned at 5..9 deletes 4..9.
            // A span that is not attached yields -1, so start becomes -2 and nothing is deleted.
            int start = spanned.getSpanStart(span) - 1;
            int end = spanned.getSpanEnd(span);
            if (start >= 0 && end <= spanned.length()) {
                // Editable text is changed in place; any other Spanned is copied, changed and set
                // back on the view.
                if (spanned instanceof Editable) {
                    Editable ed = (Editable) spanned;
                    ed.removeSpan(span);
                    ed.delete(start, end);
                } else {
                    SpannableStringBuilder updated = new SpannableStringBuilder(spanned);
                    updated.removeSpan(span);
                    updated.delete(start, end);
                    textView.setText(updated);
                }
            }
        }
        // The movement method is cleared even when no span was removed.
        textView.setMovementMethod(null);
    }

    public boolean onBind(TextView view, ViewInfo info, Cursor data) {
        String label = view.getContext().getString(R.string.salt_or_sodium_description);
        String text;
        if (info.srcResId != 0) {
            text = view.getContext().getString(info.srcResId);
        } else {
            // The label is added to the view's current text with a separating space, but only when
            // that text is non-empty and does not already contain it.
            text = view.getText().toString();
            if (!text.contains(label) && StringUtil.isUsable(text)) {
                text = text + " " + label;
            }
        }
        if (StringUtil.isUsable(text)) {
            // indexOf finds the first occurrence, so only that one gets the icon.
            int saltStart = text.indexOf(label);
            int saltEnd = label.length() + saltStart;
            Drawable d = view.getContext().getDrawable(R.drawable.salt_warning);
            // The span is set only when the label is found. With a resource text lacking the
            // label, nothing is set and false is returned.
            if (!(saltStart <= -1 || saltEnd > text.length() || d == null)) {
                SpannableStringBuilder spannable = new SpannableStringBuilder(text);
                // Both spans cover the same range, and EXCLUSIVE_EXCLUSIVE keeps text inserted at
                // either edge out of them.
                spannable.setSpan(spanFor(view, d), saltStart, saltEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ScrollToBottomOnClickSpan(), saltStart, saltEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.setText(spannable);
                // Without LinkMovementMethod, the ClickableSpan would not receive taps.
                view.setMovementMethod(LinkMovementMethod.getInstance());
                return true;
            }
        }
        return false;
    }
}
