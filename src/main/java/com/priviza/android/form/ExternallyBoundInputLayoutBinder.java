/*
 * Fills an ExternallyBoundInputLayout from one cursor row read through FormItemReader:
 * editability, analytics form data and label first, then, only for the "custom" type, validation,
 * custom input delegate and value. A FormValidation is built per bind, compiled from the row and
 * registered with the FieldInput under the hash of the input's name, with the layout as the
 * target. The value comes from the FieldInput when it has one, otherwise from the row. A staged
 * value that the input held before binding is put back at the end if the layout still holds that
 * input.
 */
package com.priviza.android.form;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.Binder;
import com.priviza.android.bind.FieldAwareBinder;
import com.priviza.android.form.validation.Validator;
import com.priviza.android.logging.Logger;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;

/**
 * A binder for populating an {@link ExternallyBoundInputLayout}.
 */
public class ExternallyBoundInputLayoutBinder implements Binder, FieldAwareBinder {

    @Override
    public boolean onBind(@NonNull final View view, @NonNull final ViewInfo viewInfo, @NonNull final Cursor cursor) {
        // Both View overloads cast, so any other view type throws ClassCastException; this form
        // binds with no input.
        return onBind((ExternallyBoundInputLayout) view, viewInfo, cursor, null);
    }

    @Override
    public boolean onBind(@NonNull View view, @NonNull ViewInfo viewInfo, @NonNull Cursor cursor, @Nullable FieldInput input) {
        return onBind((ExternallyBoundInputLayout) view, viewInfo, cursor, input);
    }

    public boolean onBind(@NonNull ExternallyBoundInputLayout layout,
            @NonNull ViewInfo viewInfo, @NonNull Cursor cursor, @Nullable FieldInput input) {
        final FormItemReader formItemReader = new FormItemReader(cursor);

        // Editability
        layout.setMayRequestAttention(formItemReader.isEditable());
        // Comes before anything that can turn attention on, because setRequestAttention(true)
        // reads formData.
        layout.setFormDataFromReader(formItemReader);

        // Label
        final String label = formItemReader.getLabel();
        layout.setLabel(label);

        // Only the custom type is supported.
        final String type = formItemReader.getType();
        // Other types are logged and skip validation and value binding, yet the method still
        // returns true.
        if (!type.equals("custom")) {
            Logger.getGlobal().log(new IllegalArgumentException());
        } else {
            // Here we initialize the validation for FieldInput name
            final Object stagedValue = input != null ? input.getStagedValue() : null;

            String validationRule = formItemReader.getValidation();
            String validationMsg = formItemReader.getValidationMessage();
            DataAccessor validators = formItemReader.getValidators();

            // A new instance of the configured validator's class is made, so layouts do not share
            // compiled state; a plain FormValidation is used otherwise.
            FormValidation validation = viewInfo.validator instanceof FormValidation
                    ? ViewGroupUtilsApi14.newInstance(((FormValidation) viewInfo.validator).getClass())
                    : null;

            if (validation == null) {
                validation = new FormValidation();
            }

            // JSON validators take precedence over the single rule and message pair.
            if (validators instanceof JSONDataAccessor) {
                validation.compile((JSONDataAccessor) validators);
            } else {
                validation.compile(validationRule, validationMsg);
            }

            layout.setValidation(validation);

            if (input != null && input.getName() != null) {
                // The layout is held weakly as the validation target; per FieldInput.add,
                // re-adding under the same key first clears every target validator.
                input.add(input.getName().hashCode(), validation, layout);
            }

            final String action = formItemReader.getAction();
            if (!TextUtils.isEmpty(action)) {
                layout.setCustomInputDelegate(new SimpleCustomInputDelegate(action));
            }

            layout.setDataInputType(type);

            // When the input has a value, the layout shows it and the row's value is ignored.
            if (input != null && input.hasValue()) {
                layout.setFieldInput(input);
            } else {
                if (input == null) {
                    // An explicit null unbinds any input the layout held before, through reset.
                    layout.setFieldInput(null);
                }

                // Writes the row's values into the text frame and, if the layout still holds an
                // input, into that input.
                layout.setValue(formItemReader.getValue(), formItemReader.getDisplayValue());
            }

            // Editing Styles
            layout.setMayRequestAttention(formItemReader.isEditable());

            // Restored only when the layout still holds this same input.
            if (input != null && stagedValue != null && input == layout.getInput()) {
                input.stageValue(stagedValue);
            }
        }

        return true;
    }
}
