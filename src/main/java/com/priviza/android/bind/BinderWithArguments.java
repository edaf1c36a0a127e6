package com.priviza.android.bind;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.priviza.android.model.ViewInfo;

/**
 * A {@link Binder} that also receives the arguments of the screen it binds in.
 */
public interface BinderWithArguments<V extends View> {
    boolean onBind(V view, ViewInfo viewInfo, Cursor cursor, Bundle arguments);
}
