/*
 * A FormLoader for a page resource that never loads real data: loadData always returns an empty
 * cursor.
 */
package com.priviza.android.form;

import android.content.Context;
import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

public class FormDelegate$SimpleFormLoader extends FormLoader {
    protected FormDelegate$SimpleFormLoader(Context context, int pageResId) {
        super(context, pageResId);
    }

    @Override
    public Cursor loadData() {
        return ViewGroupUtilsApi14.emptyCursor();
    }
}
