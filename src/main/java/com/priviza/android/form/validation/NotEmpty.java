package com.priviza.android.form.validation;

import android.text.TextUtils;
import android.view.View;

/**
 * Fails, with the validator's message, when the view holds no text.
 */
public class NotEmpty extends ViewValidator {
    @Override
    public boolean isValid(String name, View view) throws ValidationError {
        if (TextUtils.isEmpty(getValue(view))) {
            throw new ValidationError(getErrorMessage());
        }
        return true;
    }
}
