package com.lanvotro.instrument.internal;

import org.json.JSONObject;

/**
 * Transform that changes text case: "u" for uppercase, "l" for lowercase.
 * Constructed from JSON config.
 */
public final class CaseTransform implements Transform {
    private String caseMode;

    CaseTransform(JSONObject config) {
        // optString gives "" for a missing key, so caseMode is never null.
        caseMode = config.optString("case");
    }

    @Override
    public final String apply(String text) {
        // Only an exact "u" or "l" changes the text, using the default locale.
        if (caseMode.equals("u")) return text.toUpperCase();
        else if (caseMode.equals("l")) return text.toLowerCase();
        else return text;
    }
}
