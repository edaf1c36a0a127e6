/*
 * Base binder that sets a TextView's text from the subclass's getSpannableText and always reports
 * success. A missing arguments bundle is replaced with Bundle.EMPTY first.
 */
package com.mellatra.android.view;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Spannable;
import android.widget.TextView;

import com.priviza.android.bind.Binder;
import com.priviza.android.bind.BinderWithArguments;
import com.priviza.android.model.ViewInfo;

public abstract class SpannedTextBinder implements Binder<TextView>, BinderWithArguments<TextView> {
    public boolean onBind(TextView view, ViewInfo vi, Cursor cursor) {
        return onBind(view, vi, cursor, null);
    }

    public boolean onBind(TextView view, ViewInfo vi, Cursor cursor, Bundle arguments) {
        if (arguments == null) {
            arguments = Bundle.EMPTY;
        }
        view.setText(getSpannableText(view.getContext(), vi, cursor, arguments));
        return true;
    }

    /**
     * Implementations receive the view's context and a non-null bundle, and the Spannable they
     * return becomes the view's text.
     */
    public abstract Spannable getSpannableText(Context context, ViewInfo viewInfo, Cursor cursor, Bundle bundle);
}
