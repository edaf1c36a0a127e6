/*
 * ValueHolder over one mutable int; it is never read-only and always reports offset 0, and
 * setValue returns early when the value is unchanged.
 */
package com.lanvotro.instrument.internal;

public final class MutableIntValue implements ValueHolder {
    private int value;

    public MutableIntValue(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        if (this.value == value) {
            return;
        }
        this.value = value;
    }

    @Override
    public final boolean isReadOnly() {
        return false;
    }

    @Override
    public final int getOffset() {
        return 0;
    }
}
