package com.priviza.android.form;

/**
 * Holds the form field it edits.
 */
public interface FieldInputHolder {
    FieldInput getInput();
}
