/*
 * Binds a Toolbar's title from a view spec, setting it only when the chosen text is non-empty.
 */
package com.priviza.android.common.bindings;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;

import com.priviza.android.bind.Binder;
import com.priviza.android.model.ViewInfo;

/**
 * Provides standard approach to binding Toolbar titles.
 */

public class ToolbarBinder implements Binder<Toolbar> {

    /**
     * The title comes from the first match: a cursor column value when the spec has names, else a
     * string resource when the source is a resource id and a view is present for resources, else
     * the literal source; otherwise it is "".
     */
    public String chooseTitle(Toolbar view, ViewInfo spec, Cursor cursor) {
        String title = "";
        if (spec != null) {
            if (spec.hasNames()) {
                title = spec.getValue(cursor);
            }
            else if (spec.hasSource()) {
                if (spec.isSourceResId() && view != null) {
                    title = view.getResources().getString(spec.srcResId);
                }
                else {
                    title = spec.src;
                }
            }
        }
        return title;
    }

    @Override
    public boolean onBind(Toolbar view, ViewInfo spec, Cursor cursor) {
        String str = chooseTitle(view, spec, cursor);
        boolean hasValue = !TextUtils.isEmpty(str);
        if (hasValue) {
            view.setTitle(str);
        }
        // The return value tells the caller whether a title was actually set.
        return hasValue;
    }
}
