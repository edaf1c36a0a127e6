package com.priviza.android.form;

/**
 * Listener that can be registered to receive updates when the contained form
 * is loaded.
 */
public interface FormDelegate$OnFormLoadedListener {
    /**
     * Called with the bundle holding the loaded page, data and submitter.
     */
    void onFormLoaded(FormBundle formBundle);
}
