/*
 * Shows the live row count of the view's content-URI source in a text view. It observes the query
 * through WindowUtil and shows or hides the parent on each result.
 */
package com.mellatra.android.view;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priviza.android.bind.Binder;
import com.priviza.android.content.AsyncQuery;
import com.priviza.android.cursor.BasicReader;
import com.priviza.android.model.ViewInfo;
import com.mellatra.android.util.WindowUtil;

import java.util.Locale;

public class CursorCountBinder implements Binder<TextView> {
    public void attachText(final TextView view, final BasicReader proxy, final int count) {
        // The number is formatted with the default locale, so its digits follow that locale.
        final String text = String.format(Locale.getDefault(), "%d", count);
        view.setText(text);
    }

    /**
     * Shows the row count of the source and hides the parent while it is zero.
     */
    @Override
    public boolean onBind(final TextView view, final ViewInfo viewInfo, final Cursor topNinja) {
        final AsyncQuery<BasicReader> query = WindowUtil.establishObservingQuery(view, viewInfo.src, proxy -> {
            int count = proxy.toCursor().getCount();
            // A negative count is clamped to 0, so it hides the parent just as an empty result
            // does.
            count = Math.max(count, 0);
            // Results that arrive after the view has left its window are dropped without touching
            // any views.
            if (view.getWindowToken() == null) {
                return;
            }
            attachText(view, proxy, count);
            final ViewGroup parent = (ViewGroup) view.getParent();
            parent.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        }, new BasicReader());

        // Returns false when the source is not a content URI, because then no query was started.
        return query != null;
    }
}
