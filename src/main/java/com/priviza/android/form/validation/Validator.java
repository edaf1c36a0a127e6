package com.priviza.android.form.validation;

/**
 * Checks the value of a form field. Named in the spec; built with
 * ViewGroupUtilsApi14.create(String), which passes the spec's message to onInitializeValidator.
 */
public interface Validator<T> {
    boolean isValid(String name, T item) throws ValidationError;

    void onInitialize(T item);

    void onInitializeValidator(String message);
}
