/*
 * Writes a quantity read from the cursors into a view's content description and, for a TextView,
 * into its text as well. The ViewInfo supplies both the description format resource and the key to
 * read.
 */
package com.mellatra.android.view;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priviza.android.model.ViewInfo;
import com.priviza.extension.CursorUtilEx;
import com.mellatra.android.menu.R;

/** Sets ContentDescription for quantity info */
public final class QuantityInfoDescriptionBinder extends DescriptionBinder {
    @Override
    public void bindDescription(View viewToBind, ViewInfo viewInfo, Cursor data, Cursor dataArgs, Cursor dataOverrides) {
        int digitContentDescriptionFormat = viewInfo.srcResId;
        String digitKey = viewInfo.name;
        // Both a non-zero format resource and a non-null key are required. Otherwise the view is
        // left unchanged.
        if(digitContentDescriptionFormat != 0 && digitKey != null){
            // Looks up the key in data, then args, then overrides, defaulting to 1 when it is
            // absent. For example, a stored 3 formats both strings with 3.
            int value = CursorUtilEx.getIntValue(digitKey, 1, data, dataArgs, dataOverrides);
            Context ctxt = viewToBind.getContext();
            String description = ctxt.getString(digitContentDescriptionFormat, value);
            viewToBind.setContentDescription(description);

            if(viewToBind instanceof TextView) {
                // The visible text uses its own fixed format resource, not the description format.
                String quantityText = ctxt.getString(R.string.text_product_quantity, value);
                ((TextView)viewToBind).setText(quantityText);
            }
        }
    }

    @Override
    public boolean onBind(View view, ViewInfo viewInfo, Cursor data, Bundle args) {
        // The superclass binding runs, and then true is returned whatever the superclass reported.
        super.onBind(view, viewInfo, data, args);
        return true;
    }
}
