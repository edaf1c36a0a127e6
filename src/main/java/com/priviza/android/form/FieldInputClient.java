package com.priviza.android.form;

/**
 * An activity started to fill in one form field; it is given that field when created.
 */
public interface FieldInputClient {
    void onCreateFieldInputClient(FieldInput fieldInput, int fieldInputId);
}
