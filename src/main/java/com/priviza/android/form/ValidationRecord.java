package com.priviza.android.form;

/**
 * One compiled validation rule and the message shown when it fails (may be null).
 */
public class ValidationRecord {
    public final FormValidation.Valid valid;
    public final String message;

    public ValidationRecord(FormValidation.Valid valid, String message) {
        this.valid = valid;
        this.message = message;
    }
}
