package com.lanvotro.instrument.internal;

import org.json.JSONObject;

/** Factory for creating Transform instances from JSON configuration. */
public final class TransformFactory {
    /**
     * Creates a Transform from a JSON configuration object.
     * @return RegexTransform if "regex" key is present, CaseTransform if "case" key is present, null otherwise
     */
    public static Transform fromJson(JSONObject config) {
        if (config != null) {
            // When both keys are present, "regex" takes precedence. A null config, or one with
            // neither key, gives null.
            if (config.has("regex")) return new RegexTransform(config);
            else if (config.has("case")) return new CaseTransform(config);
        }
        return null;
    }
}
