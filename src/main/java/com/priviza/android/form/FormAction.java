package com.priviza.android.form;

import android.view.View;

import com.priviza.android.net.DataAccessor;

/**
 * The action a form runs when it is submitted, with the values of its fields.
 */
public interface FormAction {
    void submit(View view, DataAccessor data, boolean isMultipart);
}
