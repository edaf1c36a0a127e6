package com.priviza.android.bind;

import android.database.Cursor;
import android.view.View;

import com.priviza.android.model.ViewInfo;
import com.priviza.android.state.State;

/**
 * A {@link Binder} that also receives the state looked up for the bound row.
 */
public interface StateAwareBinder<V extends View> {
    boolean onBind(V view, ViewInfo viewInfo, State state, Cursor cursor);
}
