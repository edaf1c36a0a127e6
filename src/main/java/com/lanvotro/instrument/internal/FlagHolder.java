/*
 * Wraps one immutable int flag that subclasses can read directly.
 */
package com.lanvotro.instrument.internal;

public class FlagHolder {
    protected final int flag;

    public FlagHolder(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
