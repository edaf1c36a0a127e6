// Stand-in for a piece of the session-analytics SDK's internals (outside code, not served by any registry):
// the named values of a request or event.
package com.lanvotro.instrument.internal;

import java.util.HashMap;
import java.util.Map;

public class ParamMap extends HashMap<String, Object> {
    public ParamMap() {
        super();
    }

    public ParamMap(Map<String, ?> values) {
        super(values);
    }
}
