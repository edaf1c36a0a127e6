package com.priviza.android.form;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

public class FormDelegate$SimpleFormLoader extends FormLoader {
    protected FormDelegate$SimpleFormLoader() {
        super(null, 0);
    }

    @Override
    public Cursor loadData() {
        // Always returns the emptyCursor() result and never loads real data.
        return ViewGroupUtilsApi14.emptyCursor();
    }
}
