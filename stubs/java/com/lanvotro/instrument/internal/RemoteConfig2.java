// Stand-in for a piece of the session-analytics SDK's internals (outside code, not served by any registry):
// the loaded remote config, read as JSON.
package com.lanvotro.instrument.internal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig2 extends JSONObject {
    public RemoteConfig2(String json) throws JSONException {
        super(json);
    }

    /**
     * The strings of the array under key; a missing key or a non-array gives an empty list.
     */
    public static List<String> readStringList(JSONObject json, String key) {
        final List<String> out = new ArrayList<>();
        final JSONArray array = json.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                final String s = array.optString(i, null);
                if (s != null) out.add(s);
            }
        }
        return out;
    }
}
