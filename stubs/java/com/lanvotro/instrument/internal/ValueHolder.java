// Stand-in for a piece of the session-analytics SDK's internals (outside code, not served by any registry):
// a read view of one int value.
package com.lanvotro.instrument.internal;

public interface ValueHolder {
    int getValue();

    boolean isReadOnly();

    int getOffset();
}
