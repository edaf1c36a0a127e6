package com.priviza.android.form;

/**
 * Takes a time chosen by the user, with its display and transport text.
 */
public interface TimeBoundsProxy {
    void updateTime(DateTimeProxy dateProxy, String displayText, String transportText, boolean automated);
}
