package com.priviza.android.analytics;

/**
 * Gives the analytics screen for a screen object or class, or null when it knows none.
 */
public interface ScreenResolver {
    Screen resolveScreen(Object cls);
}
