package com.priviza.android.form;

/**
 * A view group that is one field of a form: it holds the field's value in its data adapter and
 * reports changes to the form.
 */
public interface PieceOfFormViewGroup {
    DataAdapter getDataAdapter();

    void setFieldInput(FieldInput input);

    void setOnDataChangedListener(OnFormDataChangedListener listener);
}
