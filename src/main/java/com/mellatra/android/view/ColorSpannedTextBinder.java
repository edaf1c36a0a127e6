/*
 * Builds text from a string resource with a name filled in, and colors that name in the primary
 * text color. The name comes from the ViewInfo, read against the cursor and the bundle, and the
 * resource id comes from getMessageResId. When either one is missing, null is returned.
 */
package com.mellatra.android.view;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.priviza.android.bind.BundleCursor;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.script.VariableUtil;
import com.priviza.android.util.StringUtil;
import com.mellatra.android.R;

public class ColorSpannedTextBinder extends SpannedTextBinder {

    /**
     * Resolves the message resource id from the view's source, either as a
     * literal resource id or as an int argument named by the source.
     */
    public static int getMessageResId(final ViewInfo viewInfo, final Bundle arguments) {
        final int messageResId;
        if (!viewInfo.hasSource()) {
            messageResId = 0;
        } else if (viewInfo.isSourceResId()) {
            messageResId = viewInfo.srcResId;
        } else {
            final String src = viewInfo.src;
            // A source written as a variable is unwrapped to its name before the bundle lookup,
            // while a plain source is used as the key as it stands. A missing key gives 0, which
            // means no message.
            if (VariableUtil.isVariable(src)) {
                final String path = VariableUtil.getVariable(src);
                messageResId = arguments.getInt(path, 0);
            } else {
                messageResId = arguments.getInt(src, 0);
            }
        }

        return messageResId;
    }

    @Override
    public Spannable getSpannableText(Context context, ViewInfo viewInfo, Cursor madlibCursor, Bundle bundle) {
        final CharSequence name = viewInfo.getValue(madlibCursor, BundleCursor.create(bundle));
        final int messageResId = getMessageResId(viewInfo, bundle);
        Spannable spannable = null;
        if (StringUtil.isUsable(name) && messageResId != 0) {
            // The name fills the resource's format argument. For example, "Order for %1$s" with
            // "Table 4" gives "Order for Table 4".
            final String message = context.getString(messageResId, name);
            spannable = new SpannableStringBuilder(message);

            // Only the first occurrence is colored. In the example above, startIndex is 10 and
            // endIndex is 17. If the formatted message does not contain the name, indexOf returns
            // -1 and the text stays uncolored.
            final int startIndex = message.indexOf(name.toString());
            if (startIndex > -1) {
                final int endIndex = startIndex + name.length();
                final int spanColor = ContextCompat.getColor(context, R.color.textColorPrimary);
                final ForegroundColorSpan colorSpan = new ForegroundColorSpan(spanColor);
                spannable.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannable;
    }
}
