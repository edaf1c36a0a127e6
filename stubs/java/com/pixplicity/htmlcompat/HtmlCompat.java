// Stand-in for the pixplicity htmlcompat library (com.pixplicity.htmlcompat), which no package
// registry serves: turns HTML into spanned text through the platform's android.text.Html.
package com.pixplicity.htmlcompat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

public final class HtmlCompat {

    /**
     * Supplies the drawable of an {@code <img>} tag. The platform parser does not pass the tag's
     * attributes on, so {@code attributes} is null when called from here.
     */
    public interface ImageGetter {
        Drawable getDrawable(String source, Attributes attributes);
    }

    /** Handles tags the platform parser does not know. */
    public interface TagHandler {
        void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader);
    }

    /**
     * Sees each span of the converted text and returns the span to keep in its place, or null to
     * drop it.
     */
    public interface SpanCallback {
        Object onSpanCreated(Object span);
    }

    private HtmlCompat() {
    }

    public static Spanned fromHtml(Context context, String source, int flags, ImageGetter imageGetter) {
        return fromHtml(context, source, flags, imageGetter, null, null);
    }

    /**
     * Converts {@code source} with {@link Html#fromHtml(String, int, Html.ImageGetter, Html.TagHandler)};
     * {@code flags} are the platform's FROM_HTML_* flags. A null source gives empty text.
     */
    public static Spanned fromHtml(Context context, String source, int flags, ImageGetter imageGetter,
                                   TagHandler tagHandler, SpanCallback spanCallback) {
        Html.ImageGetter platformImageGetter = imageGetter == null
                ? null
                : imageSource -> imageGetter.getDrawable(imageSource, null);
        Html.TagHandler platformTagHandler = tagHandler == null
                ? null
                : tagHandler::handleTag;
        Spanned spanned = Html.fromHtml(source == null ? "" : source, flags, platformImageGetter, platformTagHandler);
        if (spanCallback == null) {
            return spanned;
        }
        SpannableStringBuilder result = new SpannableStringBuilder(spanned);
        for (Object span : result.getSpans(0, result.length(), Object.class)) {
            Object replacement = spanCallback.onSpanCreated(span);
            if (replacement != span) {
                int start = result.getSpanStart(span);
                int end = result.getSpanEnd(span);
                int spanFlags = result.getSpanFlags(span);
                result.removeSpan(span);
                if (replacement != null) {
                    result.setSpan(replacement, start, end, spanFlags);
                }
            }
        }
        return result;
    }
}
