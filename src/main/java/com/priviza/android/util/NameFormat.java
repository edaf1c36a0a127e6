package com.priviza.android.util;

import java.util.regex.Pattern;

/**
 * All members are static, and INSTANCE is always null.
 */
public class NameFormat
{
    /**
     * Regex that strips out some non-alphanumeric things.
     */
    public static final Pattern PATTERN = Pattern.compile("'([^']*)'|(\\ |\"|\n|\\')|([a-zA-Z_0-9]*)");

    /**
     * Instance;
     */
    public static final NameFormat INSTANCE = null;
}
