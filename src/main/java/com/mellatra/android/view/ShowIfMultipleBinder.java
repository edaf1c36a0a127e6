/*
 * Binds a numeric cursor value to either an icon or a count label. For an ImageView with a source
 * resource, the icon shows only when the count is at most one. For a TextView, an "Nx" label shows
 * only when the count is above one, and is hidden otherwise. onBind returns true only when the
 * value looks like an integer and the view is one of these kinds.
 */
package com.mellatra.android.view;

import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priviza.android.bind.Binder;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.util.StringUtil;

import java.util.Locale;

public class ShowIfMultipleBinder implements Binder<View> {
    private void bindImage(ImageView v, ViewInfo vi, int num) {
        // Zero and negative counts also take this branch and show the icon.
        if (num <= 1) {
            v.setImageResource(vi.srcResId);
            v.setContentDescription("There's just one of these available for you to use.");
            return;
        }
        v.setImageDrawable(null);
        v.setContentDescription(null);
    }

    private void bindText(TextView v, int num) {
        if (num > 1) {
            // For example, a count of 3 displays "3x".
            v.setText(String.format(Locale.getDefault(), "%dx", new Object[]{Integer.valueOf(num)}));
            StringBuilder sb = new StringBuilder();
            sb.append("There are ");
            sb.append(num);
            sb.append(" copies of this available for use, but you're limited to one per order.");
            v.setContentDescription(sb.toString());
            v.setVisibility(View.VISIBLE);
            return;
        }
        v.setText(null);
        v.setVisibility(View.GONE);
    }

    public boolean onBind(View v, ViewInfo vi, Cursor c) {
        boolean isImageView = true;
        boolean bound = false;
        // An ImageView without a source resource is not a TextView either, so it falls through to
        // return false.
        if (!(v instanceof ImageView) || vi.srcResId == 0) {
            isImageView = false;
        }
        boolean isTextView = v instanceof TextView;
        String value = vi.getValue(c);
        // Values that are not integers leave the view untouched and return false.
        if (StringUtil.couldBeAnInteger(value)) {
            int num = Integer.parseInt(value);
            if (isImageView) {
                bindImage((ImageView) v, vi, num);
            } else if (isTextView) {
                bindText((TextView) v, num);
            } else {
                return bound;
            }
            bound = true;
        }
        return bound;
    }
}
