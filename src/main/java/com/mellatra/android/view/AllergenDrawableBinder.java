/*
 * Puts the allergy icon at the start edge of a text view at the icon's intrinsic size.
 */
package com.mellatra.android.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.priviza.android.bind.Binder;
import com.priviza.android.model.ViewInfo;
import com.mellatra.android.R;

public class AllergenDrawableBinder implements Binder<TextView> {
    public static void setStartDrawable(final TextView textView, final Drawable drawable) {
        // With relative placement the drawable sits on the left in left-to-right layouts and on
        // the right in right-to-left layouts. The other three slots are cleared.
        textView.setCompoundDrawablesRelative(drawable, null, null, null);
    }

    @Override
    public boolean onBind(final TextView view, final ViewInfo viewInfo, final Cursor topNinja) {
        final Context context = view.getContext();
        final int resId = R.drawable.icn_allergies;
        final Drawable drawable = AppCompatResources.getDrawable(context, resId);
        if (drawable != null) {
            final int width = drawable.getIntrinsicWidth();
            final int height = drawable.getIntrinsicHeight();
            // setCompoundDrawablesRelative uses the bounds already set on the drawable, so they
            // are set here from the intrinsic width and height.
            drawable.setBounds(0, 0, width, height);
            setStartDrawable(view, drawable);
        }

        return false;
    }
}
