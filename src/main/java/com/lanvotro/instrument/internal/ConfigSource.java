/*
 * Interface exposing an EventSink through getConfig, plus a readiness check.
 */
package com.lanvotro.instrument.internal;

public interface ConfigSource {
    EventSink getConfig();
    boolean isReady();
}
