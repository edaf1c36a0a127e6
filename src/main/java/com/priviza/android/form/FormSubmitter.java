/*
 * Keeps named form inputs, binds them to views, fills them from create parameters and cursor data,
 * and submits their values. Views register through addFormItem or addPieceOfTheForm; these resolve
 * variable names against the cursors, skip excluded names and mark the input bound.
 * addPieceOfTheForm also registers this object as the view's change listener, so edits reach
 * onDataChange and are submitted when autoUpdate is on. onCreate fills the exclude list, so it
 * must run before views are added or onDataReady runs. submit packs every named value into a JSON
 * or map accessor, chosen by format; extractContentValues packs them into ContentValues.
 */
package com.priviza.android.form;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.R;
import com.priviza.android.action.AsyncAction;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.MapDataAccessor;
import com.priviza.android.script.VariableUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class FormSubmitter extends AsyncAction implements OnFormDataChangedListener {
    /**
     * Insertion-ordered, so extraction visits inputs in the order they were added;
     * fieldInputFactory is built on this same map.
     */
    public final Map<String, FieldInput> inputs = new LinkedHashMap<>();
    public final FieldInputFactory fieldInputFactory = new FieldInputFactory(inputs);

    public boolean autoUpdate;
    public String format;
    public boolean collectAllErrors;

    /**
     * Names that are never bound to views or filled in onDataReady.
     */
    public List<String> excludes = new ArrayList<>();

    @Override
    public void onCreate(Bundle parameters) {
        super.onCreate(parameters);

        if (parameters != null) {
            // Parameters whose value is the exclude marker name fields that are never submitted
            for (String key : parameters.keySet()) {
                // Calling equals on the literal means null or non-String parameter values never
                // match.
                if ("form.submitter.exclude".equals(parameters.get(key))) {
                    excludes.add(key);
                }
            }
        }
    }

    /**
     * Returns null when the name is empty or excluded, so callers must check for it. A variable
     * name is first replaced by what ViewGroupUtilsApi14.getValue returns for it against the
     * cursors, and the exclude check uses that resolved name.
     */
    public FieldInput addFormItem(View view, ViewInfo info, String name, Cursor... cursors) {
        if (!TextUtils.isEmpty(name)) {
            if (VariableUtil.isVariable(name)) {
                name = ViewGroupUtilsApi14.getValue(VariableUtil.getVariable(name), cursors);
            }
            if (!excludes.contains(name)) {
                FieldInput input = createInput(name, info, cursors, view);
                // Only bound inputs are checked by isBoundFieldsValid; clearBounds unmarks them.
                input.setBound(true);
                return input;
            }
        }
        return null;
    }

    public <T extends View & PieceOfFormViewGroup> FieldInput
    addPieceOfTheForm(T view, ViewInfo info, String name, Cursor... cursors) {
        // When addFormItem returns null, the view gets no input and no listener.
        FieldInput input = addFormItem(view, info, name, cursors);
        if (input != null) {
            PieceOfFormViewGroup group = (PieceOfFormViewGroup) view;
            group.setFieldInput(input);
            group.setOnDataChangedListener(this);
        }
        return input;
    }

    /**
     * Keeps the inputs and their values and drops only the bound flag and validators; reset is
     * what empties the map.
     */
    public void clearBounds() {
        for (FieldInput input : inputs.values()) {
            input.setBound(false);
            input.clearValidators();
        }
    }

    public ContentValues extractContentValues() {
        // Goes through the map overload, so each FieldInput is stored under its getName() rather
        // than its map key.
        return extractValues(inputs);
    }

    @Override
    public void onDataReady(Cursor data) {
        super.onDataReady(data);

        Bundle arguments = getCreateParameters();

        if (arguments != null) {

            for (String key : arguments.keySet()) {

                if (excludes.contains(key)) {
                    continue;
                }

                // A missing value is read from the column of the same name,
                // a variable from the column it refers to
                String value = arguments.getString(key);
                if (value == null) {
                    int column = data.getColumnIndex(key);
                    // getColumnIndex returns -1 for an unknown column; the key is skipped instead
                    // of being filled with null.
                    if (column == -1) {
                        continue;
                    }
                    value = data.getString(column);

                } else {
                    if (VariableUtil.isVariable(value)) {
                        int column = data.getColumnIndex(VariableUtil.getVariable(value));
                        if (column == -1) {
                            continue;
                        }
                        value = data.getString(column);
                    }
                }
                // Inputs obtained here are not marked bound, so this path alone never adds them to
                // the validity check.
                FieldInput input = fieldInputFactory.obtain(key);
                input.add(0);
                input.insert(0, value);
            }
        }
    }

    public FieldInput getInput(String key) {
        return inputs.get(key);
    }

    public Map<String, FieldInput> getInputs() {
        return inputs;
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    /**
     * Stops at the first bound input that is invalid; unbound inputs are ignored, and an empty map
     * counts as valid.
     */
    public boolean isBoundFieldsValid() {
        boolean isValid = true;
        for (FieldInput element : inputs.values()) {
            if (element.isBound() && !element.isValid()) {
                isValid = false;
                break;
            }
        }
        return isValid;
    }

    @Override
    public <T extends View & PieceOfFormViewGroup>
    void onDataChange(T view, FieldInput input) {
        // With autoUpdate off, changes are not sent until submit(View) is called.
        if (isAutoUpdate()) {
            submit(view, extractValues(), isMultipart());
        }
    }

    /**
     * Unlike setInputValue, which ignores names that are not already in the map, this goes through
     * the factory.
     */
    public FieldInput putInput(String key, String value) {
        FieldInput input = fieldInputFactory.obtain(key);
        input.setValue(value);
        return input;
    }

    public void reset() {
        inputs.clear();
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public void setFormat(String format) {
        // Lowercasing lets "JSON" or "Json" select the JSON accessor; a null format selects the
        // map accessor.
        this.format = format != null ? format.toLowerCase() : format;
    }

    public void setInputValue(String name, String value) {
        FieldInput input = inputs.get(name);
        if (input != null) {
            input.setIsStringValue(false);
            input.setValue(value);
        }
    }

    public void submit(View view) {
        submit(view, extractValues(), isMultipart());
    }

    /**
     * Nested maps are merged into the same result, so a later entry overwrites an earlier one with
     * the same key. For example, {"a": input named "x" with value "1", "b": {"c": 2}} gives x="1"
     * and c=2. Null values are dropped, and packValues skips types it does not handle.
     */
    public ContentValues extractValues(Map<String, ?> map) {
        ContentValues values = new ContentValues();
        for (String key : map.keySet()) {
            Object value = map.get(key);
            if (value instanceof Map) {
                values.putAll(extractValues((Map) value));
            } else if (value instanceof FieldInput) {
                FieldInput input = (FieldInput) value;
                packValues(values, input.getName(), input.getValue());
            } else if (value != null) {
                packValues(values, key, value);
            }
        }
        return values;
    }

    /**
     * info must be non-null because its validator is read.
     */
    private FieldInput createInput(String key, ViewInfo info, Cursor[] cursors, View view) {
        FieldInput input = fieldInputFactory.obtain(key, info, cursors);
        input.add(key.hashCode(), info.validator, view);
        view.setTag(com.priviza.android.R.id.com_priviza_field, key);
        return input;
    }

    /**
     * Inputs with an empty name are left out. A Map value is merged into the top level, so its
     * keys can overwrite other fields depending on visit order. Null values are dropped.
     */
    private DataAccessor extractValues() {
        HashMap<String, Object> values = new HashMap<>();
        Object value;
        for (FieldInput input : inputs.values()) {
            if (!TextUtils.isEmpty(input.getName())) {
                if ((value = input.getValue()) instanceof Map) {
                    values.putAll((Map) value);
                } else if (value != null) {
                    values.put(input.getName(), value);
                }
            }
        }
        return "json".equals(format) ? new JSONDataAccessor(values) :
                new MapDataAccessor(values);
    }

    /**
     * Handles only String and the boxed primitive types; any other type, byte[] included, is left
     * out without error. Returns the same values object so calls can be chained.
     */
    public static ContentValues packValues(ContentValues values, String key, Object value) {
        if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Integer) {
            values.put(key, (int) value);
        } else if (value instanceof Boolean) {
            values.put(key, (boolean) value);
        } else if (value instanceof Double) {
            values.put(key, (double) value);
        } else if (value instanceof Float) {
            values.put(key, (float) value);
        } else if (value instanceof Long) {
            values.put(key, (long) value);
        } else if (value instanceof Short) {
            values.put(key, (short) value);
        } else if (value instanceof Byte) {
            values.put(key, (byte) value);
        }
        return values;
    }
}
