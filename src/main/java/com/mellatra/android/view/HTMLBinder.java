/*
 * Renders a cursor value as HTML in a TextView using HtmlCompat. Before setting the text, it
 * registers a DrawableInjectingChangeListener that carries the same HTML, context, view and flags.
 */
package com.mellatra.android.view;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.priviza.android.bind.Binder;
import com.priviza.android.model.ViewInfo;
import com.pixplicity.htmlcompat.HtmlCompat;

/**
 * Binder that attempts to parse HTML from the data
 */
public class HTMLBinder implements Binder<TextView> {

    public void loadContent(TextView textView, String html, Context context, int flags) {
        // The listener is attached before the text is set, so it is already in place for the
        // layout pass that the new text triggers.
        textView.addOnLayoutChangeListener(new DrawableInjectingChangeListener(context, html, textView, flags));
        Spanned spanned = HtmlCompat.fromHtml(context, html, flags, null, null, null);
        textView.setText(spanned);
    }

    @Override
    public boolean onBind(TextView viewToBind, ViewInfo viewInfo, Cursor data) {
        // Only a ViewInfo that has names is bound. Otherwise the text is left untouched and false
        // is returned.
        boolean handled = viewInfo.hasNames();
        if (handled) {
            String value = viewInfo.getValue(data);
            // Passes the application context rather than the view's own context. The flag
            // separates paragraph elements with a single line break.
            loadContent(viewToBind, value, viewToBind.getContext().getApplicationContext(), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH);
        }
        return handled;
    }
}
