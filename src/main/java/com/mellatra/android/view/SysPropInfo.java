/*
 * Immutable holder pairing a property key with two int values named off and on.
 */
package com.mellatra.android.view;

public final class SysPropInfo {
    public final String propKey;
    public final int off;
    public final int on;

    public SysPropInfo(String prop, int optOff, int optOn) {
        this.propKey = prop;
        this.off = optOff;
        this.on = optOn;
    }
}
