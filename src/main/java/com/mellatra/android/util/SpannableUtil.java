package com.mellatra.android.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.mellatra.android.R;

/**
 * Marks up text for the HTML text binders.
 */
public final class SpannableUtil {

    private SpannableUtil() {
    }

    /**
     * @return the text, HTML-escaped, in a font tag of the accent colour; for example
     * {@code <font color="#00b259">42</font>}
     */
    public static String withAccentColor(String text, Context context) {
        int color = ContextCompat.getColor(context, R.color.colorAccent);
        String hex = String.format("#%06x", color & 0xffffff);
        return "<font color=\"" + hex + "\">" + TextUtils.htmlEncode(text == null ? "" : text) + "</font>";
    }
}
