// Stand-in for a piece of the session-analytics SDK's internals (outside code, not served by any registry):
// string, number and list helpers.
package com.lanvotro.instrument.internal;

import android.content.res.Resources;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class StringUtils {
    private StringUtils() {
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** True for one or more decimal digits and nothing else. */
    static boolean isNumeric(String s) {
        return s != null && s.matches("[0-9]+");
    }

    /** The first part of s that the regex matches, or null when none does. */
    static String extractMatch(String s, String regex) {
        final Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group() : null;
    }

    /** A colour value as #AARRGGBB. */
    static String formatInt(int value) {
        return String.format("#%08X", value);
    }

    static boolean isFloat(Object o) {
        return o instanceof Float;
    }

    /** Density-independent pixels to screen pixels. */
    static double toPixels(double dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    @SafeVarargs
    static void clearAll(List<String>... lists) {
        for (List<String> list : lists) {
            if (list != null) list.clear();
        }
    }
}
