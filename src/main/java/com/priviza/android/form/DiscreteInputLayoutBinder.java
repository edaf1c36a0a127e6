/*
 * Binds a DiscreteInputLayout to a cursor row that describes one form field. The row is read
 * through a FormItemReader, and the binder sets editability, form data, the label and a freshly
 * compiled validation, and registers the layout with the FieldInput. It then loads options by
 * type, sets the data type, and fills in the value from the input or, failing that, from the row.
 * The input's staged value is captured at the start and restored at the end. Both interface
 * overloads cast the view, delegate here and return true.
 */
package com.priviza.android.form;

import android.database.Cursor;
import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.R;
import com.priviza.android.bind.Binder;
import com.priviza.android.bind.FieldAwareBinder;
import com.priviza.android.coreux.CursorListAdapter;
import com.priviza.android.cursor.CheckableAndIdentifiableCursor;
import com.priviza.android.form.validation.Validator;
import com.priviza.android.logging.Logger;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;

public class DiscreteInputLayoutBinder implements Binder, FieldAwareBinder {

    @Override
    public boolean onBind(View view, ViewInfo info, Cursor item) {
        onBind((DiscreteInputLayout) view, info, item, null);
        return true;
    }

    @Override
    public boolean onBind(View view, ViewInfo info, Cursor item, FieldInput input) {
        onBind((DiscreteInputLayout) view, info, item, input);
        return true;
    }
    
    /**
     * The type must be set before the value is bound, because setDataAdapter picks its display
     * branch from inputType.
     */
    public boolean onBind(DiscreteInputLayout layout, ViewInfo info, Cursor item,
                           FieldInput input) {
        FormItemReader reader = new FormItemReader(item);

        layout.setMayRequestAttention(reader.isEditable());
        layout.setFormDataFromReader(reader);
        layout.setLabel(reader.getLabel());
        String type = reader.getType();
        // Captured before binding, because setValue clears the staged value and setFieldInput may
        // reset the input.
        Object cachedValue = null;
        if (input != null) {
            cachedValue = input.getStagedValue();
        }

        String validationEntry = reader.getValidation();
        String messageEntry = reader.getValidationMessage();

        DataAccessor validatorEntry = reader.getValidators();

        FormValidation validation = null;

        Validator validator = info.validator;
        // Use a fresh instance of the configured validation type for this field.
        if (validator instanceof FormValidation) {
            FormValidation formV = (FormValidation) validator;
            // A separate instance lets compile apply this field's rules without touching the
            // validator held in info.
            validation = ViewGroupUtilsApi14.newInstance(formV.getClass());
        }

        if (validation == null) {
            validation = new FormValidation<>();
        }

        // JSON validators take precedence over the plain validation string and message.
        if (validatorEntry instanceof JSONDataAccessor) {
            validation.compile((JSONDataAccessor) validatorEntry);
        } else {
            validation.compile(validationEntry, messageEntry);
        }

        layout.setValidation(validation);


        if (input != null && input.getName() != null) {
            int nameHash = input.getName().hashCode();
            // The layout and validation are registered under the hash code of the input's name.
            input.add(nameHash, validation, layout);
        }

        switch (type) {
            case "multi_select":
                CheckableAndIdentifiableCursor cursor = reader.getOptions();
                String displayKey = reader.getOptionsDisplayKey();
                input.setSeparator(", ");
                DataAccessor data;
                // The row's hash code marks which row the input's list values came from. A
                // different row rebuilds them from the row's selected options; the same row reuses
                // the values already stored in the input, so earlier selections survive a rebind.
                if (input.getDataId() != item.hashCode()) {
                    input.setDataId(item.hashCode());
                    input.clearListValues();
                    data = reader.getSelectedOptionsAsDataAccessor();
                } else {
                    data = new JSONDataAccessor(input.getValues().toString());
                }
                final String idKey = reader.getSelectedOptionsIdKey();
                // Check every option whose display value matches a selected item.
                data.forEachItem(accessor -> {
                    String name = accessor.getFirstMatchAsString(idKey, displayKey);

                    // Rewinding for each selected item makes every scan start at row 0, so every
                    // option whose display value matches is checked and added.
                    cursor.moveToPosition(-1);
                    while (cursor.moveToNext()) {
                        String currentName = cursor.getString(cursor.getColumnIndex(displayKey));
                        if (name.equals(currentName)) {
                            cursor.selectCurrentPosition();
                            String currentId = cursor.getString(0);
                            input.addListValue(name, currentId);
                        }
                    }

                    return false;
                });
                layout.setList(cursor, displayKey);
                break;
            case "choice":
                layout.setListAdapter(new CursorListAdapter(reader.getOptions(),
                        android.R.layout.simple_list_item_1));
                break;
            case "switch":
            case "check_box":
                break;
            default:
                // The type is still passed to setDataInputType, which ignores values it does not
                // list.
                Logger.getGlobal().log("Mismatched form field type: " + type);
        }

        layout.setDataInputType(type);

        // A value already in the input wins over the row's value. An empty input stays attached
        // and gets the row value through setValue, while a null input detaches any input the
        // layout held.
        if (input != null && input.hasValue()) {
            layout.setFieldInput(input);
        } else {
            if (input == null) {
                layout.setFieldInput(null);
            }

            layout.setValue(reader.getValue(), reader.getDisplayValue());
        }

        layout.setMayRequestAttention(reader.isEditable());
        // Restored only when this input is still the one the layout holds.
        if (input != null && cachedValue != null && input == layout.getInput()) {
            input.stageValue(cachedValue);
        }

        return true;
    }
}
