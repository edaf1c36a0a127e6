package com.priviza.android.form;

/**
 * Receives the submitter of the form it belongs to.
 */
public interface FormActionAware {
    void onFormActionAvailable(FormSubmitter submitter);
}
