// Stand-in for a piece of the session-analytics SDK's internals (outside code, not served by any registry):
// a value that turns itself into JSON when a map is written out.
package com.lanvotro.instrument.internal;

import org.json.JSONObject;

public interface JsonConvertible {
    JSONObject toJson();
}
