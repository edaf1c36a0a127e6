/*
 * Fills a TemporalInputLayout from a cursor row: it reads the row with FormItemReader, sets
 * editability, label and type, compiles a per-form validation and registers it with the
 * FieldInput, then loads the value either from the FieldInput or from the row. Any staged value
 * the FieldInput held before binding is put back at the end.
 */
package com.priviza.android.form;

import android.database.Cursor;
import android.text.InputType;
import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.Binder;
import com.priviza.android.bind.FieldAwareBinder;
import com.priviza.android.form.validation.Validator;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;

public class TemporalInputLayoutBinder implements Binder, FieldAwareBinder {
    @Override
    public boolean onBind(final View v, final ViewInfo viewInfo, final Cursor c) {
        // Both View overloads cast to TemporalInputLayout and delegate, so other view types fail
        // with a ClassCastException.
        onBind(((TemporalInputLayout) v), viewInfo, c, null);

        return true;
    }

    @Override
    public boolean onBind(final View v, final ViewInfo viewInfo, final Cursor c, final FieldInput fieldInput) {
        onBind(((TemporalInputLayout) v), viewInfo, c, fieldInput);

        return true;
    }

    public boolean onBind(final TemporalInputLayout form, final ViewInfo viewInfo, final Cursor c, final FieldInput fieldInput){
        final FormItemReader reader = new FormItemReader(c);
        form.setMayRequestAttention(reader.isEditable());
        form.setFormDataFromReader(reader);
        form.setLabel(reader.getLabel());
        // A type in the row wins; otherwise the form's current data input type is kept.
        final String type = reader.hasType() ? reader.getType() : form.getDataInputType();
        final Object rawValue;
        final String value;
        final String displayValue;

        if (fieldInput != null) {
            // The staged value is captured now because later steps such as setValue clear it.
            rawValue = fieldInput.getStagedValue();
        } else {
            rawValue = null;
        }

        final String validation = reader.getValidation();
        final String invalidMessage = reader.getValidationMessage();
        final DataAccessor validationDataAccessor = reader.getValidators();
        final Validator validator = viewInfo.validator;
        FormValidation<String> replicateValidation = null;

        if (validator instanceof FormValidation) {
            // Each form gets a new instance of the view's validator class, compiled with this
            // row's rules; if no instance comes back, a plain FormValidation is used.
            replicateValidation = ViewGroupUtilsApi14.newInstance((Class<FormValidation<String>>) ((FormValidation) validator).getClass());
        }

        if (replicateValidation == null) {
            replicateValidation = new FormValidation<>();
        }

        // Validators given as JSON take precedence over the single rule string and its message.
        if (validationDataAccessor instanceof JSONDataAccessor) {
            replicateValidation.compile(((JSONDataAccessor) validationDataAccessor));
        } else {
            replicateValidation.compile(validation, invalidMessage);
        }

        form.setValidation(replicateValidation);

        if (fieldInput != null && fieldInput.getName() != null) {
            // The validation is registered under the hash of the field name and tied to this form.
            fieldInput.add(fieldInput.getName().hashCode(), replicateValidation, form);
        }

        // Only "date" receives the row's format; every other type, "time" included, just turns off
        // text suggestions.
        if ("date".equals(type)) {
            form.setDateFormat(reader.getFormat());
        } else {
            form.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }

        if (reader.hasType() && type != null) {
            form.setDataInputType(type);
        }

        if (fieldInput != null && fieldInput.hasValue()) {
            // Pushes the current field input value into the layout.
            form.setFieldInput(fieldInput);
        } else {
            // With no FieldInput the form detaches any previous one; an input without a value
            // stays bound and the row's value is loaded through setValue.
            if (fieldInput == null) {
                form.setFieldInput(null);
            }

            value = reader.getValue();
            displayValue = reader.getDisplayValue();
            form.setValue(value, displayValue);
        }

        // Editability is set again after the value is loaded, so the final icon, info and focus
        // state follows the row.
        form.setMayRequestAttention(reader.isEditable());

        // Restore the staged value cleared while rebinding.
        if (fieldInput != null && rawValue != null) {
            // The staged value is restored only if the form is still bound to this same
            // FieldInput.
            if (fieldInput == form.getInput()) {
                fieldInput.stageValue(rawValue);
            }
        }

        return true;
    }
}
