// Stand-in for the session-analytics SDK's event-type enum (outside code, not served by any registry).
package com.lanvotro.instrument;

public enum EventType {
    FirstName,
    LastName
}
