/*
 * Replaces every match of the configured regular expression with the configured replacement
 * through String.replaceAll, so the replacement may use $ group references.
 */
package com.lanvotro.instrument.internal;

import org.json.JSONObject;

/** Transform that applies a regex replacement to the text. */
public final class RegexTransform implements Transform {
    private String regex;
    private String replacement;

    RegexTransform(JSONObject config) {
        regex = config.optString("regex");
        replacement = config.optString("replacement");
    }

    @Override
    public final String apply(String text) {
        return text.replaceAll(regex, replacement);
    }
}
