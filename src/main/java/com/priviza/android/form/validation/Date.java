/*
 * Checks that a view's text parses with a configurable date pattern, raising ValidationError with
 * an optional configured message when it does not.
 */
package com.priviza.android.form.validation;

import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Date extends ViewValidator {
    public String errorMessage;
    public SimpleDateFormat format;

    @Override
    public void onInitializeValidator(String validatorName) {
        // The validator name is split on commas: "yyyy-MM-dd, Bad date" gives pattern "yyyy-MM-dd"
        // and message "Bad date", and only the message is trimmed.
        String[] values = validatorName.split(",");
        String dateFormat = values[0];
        if (values.length > 1) {
            errorMessage = values[1].trim();
        }

        format = new SimpleDateFormat(dateFormat, Locale.getDefault());
    }

    @Override
    public boolean isValid(String name, View view) throws ValidationError {
        String input = getValue(view);
        try {
            format.parse(input);
            return true;
        } catch (ParseException e) {
            throw new ValidationError(errorMessage);
        }
    }
}
