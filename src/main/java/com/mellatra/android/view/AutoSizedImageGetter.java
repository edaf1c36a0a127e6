/*
 * Image getter that works with both Html and HtmlCompat and also reports the combined height of
 * the images it supplied.
 */
package com.mellatra.android.view;

import android.text.Html;

import com.pixplicity.htmlcompat.HtmlCompat;

public interface AutoSizedImageGetter extends Html.ImageGetter, HtmlCompat.ImageGetter {
    int getTotalHeight();
}
