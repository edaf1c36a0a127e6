package com.priviza.android.action;

/**
 * Bundle key that marks an action as a long click action.
 */
public interface LongClickAction {
    /**
     * Stored bundles rely on this exact string as the key.
     */
    public static final String BUNDLE_KEY = "isLongClick";
}
