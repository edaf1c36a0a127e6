/*
 * Sets a content description naming an item and a quantity on a view whose ViewInfo carries a
 * format resource and a view id. For the decrement and increment views, the quantity is shifted
 * down or up by one before it is formatted.
 */
package com.mellatra.android.view;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.model.ViewInfo;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.CursorUtilEx;
import com.mellatra.android.R;

/** Sets ContentDescription for associated views */
public final class QuantityModDescriptionBinder extends DescriptionBinder {

    @Override
    public void bindDescription(View view, ViewInfo viewInfo, Cursor data, Cursor dataArgs, Cursor dataOverrides) {
        int digitContentDescription = viewInfo.srcResId;
        int viewId = viewInfo.viewId;
        // Both a non-zero format resource and a non-zero view id are required. Otherwise nothing
        // is changed.
        if(digitContentDescription != 0 && viewId != 0){
            String itemName = ViewGroupUtilsApi14.getValue("name", data, dataArgs, dataOverrides);
            // Integer.MAX_VALUE marks a missing quantity. When the quantity is missing, or the
            // name is unusable, the description is left unchanged.
            int value = CursorUtilEx.getIntValue("quantity", Integer.MAX_VALUE, data, dataArgs, dataOverrides);
            if (value != Integer.MAX_VALUE && StringUtil.isUsable(itemName)) {
                // For example, a quantity of 3 gives 2 for the decrement view and 4 for the
                // increment view, while any other view id keeps 3.
                if (viewId == R.id.decrement) {
                    value--;
                } else if (viewId == R.id.increment) {
                    value++;
                }
                // The format resource receives the item name first and the quantity second.
                view.setContentDescription(view.getContext().getString(digitContentDescription, itemName, value));
            }
        }
    }

    @Override
    public boolean onBind(View view, ViewInfo viewInfo, Cursor data, Bundle args) {
        // The superclass binding runs, and then true is returned regardless.
        super.onBind(view, viewInfo, data, args);
        return true;
    }
}
