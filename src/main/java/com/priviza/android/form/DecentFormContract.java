package com.priviza.android.form;

/**
 * Defines a contract offered by forms: the data type, its validation, the attention state and
 * overwriting of the transport value.
 */
public interface DecentFormContract {

    /**
     * Takes the transport value, the one stored for the field, rather than its display text.
     */
    void overwrite(String transportValue);

    String getDataInputType();

    void setRequestAttention(boolean b);

    FormValidation getValidation();

    boolean hasAttention();
}
