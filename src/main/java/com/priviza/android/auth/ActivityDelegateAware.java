package com.priviza.android.auth;

/**
 * A screen that takes the configured {@link ActivityDelegate}.
 */
public interface ActivityDelegateAware {
    void setDelegate(ActivityDelegate delegate);
}
