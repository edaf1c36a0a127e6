package com.priviza.android.bind;

import android.database.Cursor;
import android.view.View;

import com.priviza.android.form.FieldInput;
import com.priviza.android.model.ViewInfo;

/**
 * A {@link Binder} for form views: it also receives the view's form field.
 */
public interface FieldAwareBinder<V extends View> {
    boolean onBind(V view, ViewInfo viewInfo, Cursor cursor, FieldInput fieldInput);
}
