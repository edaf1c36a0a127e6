/*
 * Regex matching slash-free file names; group one captures the last extension.
 */
package com.priviza.extension;

import java.util.regex.Pattern;

public final class UriUtilEx {
    public static final Pattern FILENAME = Pattern.compile("^[^/]*\\.(\\w+)$");
}
