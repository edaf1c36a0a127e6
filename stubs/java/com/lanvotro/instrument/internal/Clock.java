// Stand-in for a piece of the session-analytics SDK's internals (outside code, not served by any registry):
// the time source, in milliseconds.
package com.lanvotro.instrument.internal;

public interface Clock {
    long now();
}
