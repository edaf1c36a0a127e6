/*
 * Validates that two form fields, each parsed as a date with its own pattern, compare as
 * configured: start after, before or equal to end. Keys, patterns, operation and message come from
 * the bundle in onCreate, which must run before isGroupValid. A parse failure or an unrecognised
 * operation leaves the result false, so ValidationError is raised with the configured message.
 */
package com.priviza.android.form.validation;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.priviza.android.action.CreationAware;
import com.priviza.android.form.FieldInput;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

public class TimeValidationGroup extends ValidationGroup implements CreationAware
{
    public String startKey;
    public String endKey;
    public SimpleDateFormat startFormat;
    public SimpleDateFormat endFormat;
    public String operation;
    public String errorMessage;

    @Override
    public boolean isGroupValid(SparseArray<View> views, Map<String, FieldInput> fields) throws ValidationError {
        FieldInput startField = fields.get(startKey);
        FieldInput endField = fields.get(endKey);

        boolean valid = false;
        try {
            // Each field is parsed from its toString() form; a ParseException is only logged and
            // leaves valid false.
            java.util.Date start = startFormat.parse(startField.toString());
            java.util.Date end = endFormat.parse(endField.toString());

            // Example: with start 10:00 and end 09:00, "after" passes and "before" fails; "equals"
            // compares down to the millisecond.
            switch (operation) {
                case "after":
                    valid = start.after(end);
                    break;
                case "before":
                    valid = start.before(end);
                    break;
                case "equals":
                    valid = start.equals(end);
                    break;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(!valid) {
            throw new ValidationError(errorMessage);
        }

        // This line is only reached when valid is true, so the method never returns false.
        return valid;
    }

    @Override
    public void onCreate(Bundle bundle) {
        startKey = bundle.getString("start");
        endKey = bundle.getString("end");

        startFormat = new SimpleDateFormat(bundle.getString("start_format"), Locale.getDefault());
        endFormat = new SimpleDateFormat(bundle.getString("end_format"), Locale.getDefault());

        operation = bundle.getString("operation");
        errorMessage = bundle.getString("error_message");
    }
}
