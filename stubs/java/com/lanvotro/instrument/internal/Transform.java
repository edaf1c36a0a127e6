// Stand-in for a piece of the session-analytics SDK's internals (outside code, not served by any registry):
// a text transform applied to captured text.
package com.lanvotro.instrument.internal;

public interface Transform {
    String apply(String text);
}
