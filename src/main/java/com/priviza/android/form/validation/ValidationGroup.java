/*
 * Base for checks that span several form fields. A group lists its members by field name and by
 * view id, and subclasses decide validity from the views and fields passed to isGroupValid.
 */
package com.priviza.android.form.validation;

import android.util.SparseArray;
import android.view.View;

import com.priviza.android.form.FieldInput;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ValidationGroup {

    public String name;
    public List<String> fieldNames = new ArrayList<>();
    public List<Integer> views = new ArrayList<>();

    public String getName() {
        return name;
    }
    public int getId() {
        // The id is derived from the name's hash, so two groups with the same name share an id,
        // and a null name throws.
        return name.hashCode();
    }


    public void setName(String name) {
        this.name = name;
    }

    public boolean isFieldInGroup(FieldInput field) {
        return fieldNames.contains(field.getName());
    }

    public boolean isViewInGroup(View view) {
        Integer id = view.getId();
        return views.contains(id);
    }


    public abstract boolean isGroupValid(SparseArray<View> views, Map<String, FieldInput> fields) throws ValidationError;
}
