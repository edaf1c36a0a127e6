package com.priviza.android.action;

/**
 * Initialized with the URI (or other string) the action was created from.
 */
public interface Initializable {
    void onInitialize(String uri);
}
