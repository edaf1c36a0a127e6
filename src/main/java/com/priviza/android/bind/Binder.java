package com.priviza.android.bind;

import android.database.Cursor;
import android.view.View;

import com.priviza.android.model.ViewInfo;

/**
 * Custom binding of one view, named in the spec (binder= / cls=). Returns true when it bound the
 * view itself, so the default binding is skipped.
 */
public interface Binder<V extends View> {
    boolean onBind(V view, ViewInfo viewInfo, Cursor cursor);
}
