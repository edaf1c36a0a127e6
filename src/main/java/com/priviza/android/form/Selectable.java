package com.priviza.android.form;

/**
 * A view or adapter holding a selection that can be a form field's value.
 */
public interface Selectable {
    Object getSelection();

    void setSelection(Object item);

    void setSelectionFieldInput(FieldInput fieldInput);
}
