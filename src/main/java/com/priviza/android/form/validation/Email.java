/*
 * Accepts a view's value only if it is non-empty and matches Android's email address pattern,
 * returning false rather than throwing otherwise.
 */
package com.priviza.android.form.validation;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

public class Email extends ViewValidator {
    @Override
    public boolean isValid(String name, View view) throws ValidationError {
        String value = getValue(view);
        return !TextUtils.isEmpty(value) && Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }
}
