package com.priviza.android.bind;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.priviza.android.form.FieldInput;

/**
 * Runs on a view after it is bound, to add to it (accessibility, extra text, icons). A view may
 * have several.
 */
public interface Decorator<V extends View> {
    void decorate(V view, Bundle arguments, FieldInput fieldInput, Cursor... cursors);
}
