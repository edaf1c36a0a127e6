/*
 * Holds a behavior expression with its repeat count and data-aware flag, and checks whether a
 * string is a known expression.
 */
package com.priviza.android.script;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A behavior expression, optionally repeating after a given count.
 */
public final class Behavior {

    public final boolean dataAware;
    public final boolean isRepeatingBehavior;
    public final int repeatAfter;
    public final String expression;
    /**
     * Matches "repeat", then exactly one whitespace character, then one or more digits, so "repeat
     * 3" matches but "repeat  3" does not.
     */
    public static final Pattern REPEAT_PATTERN = Pattern.compile("^repeat\\s([0-9]{1,})$");
    public static final List<String> BEHAVIORS = Arrays.asList("top", "bottom");


    public Behavior(String expression,
                    int repeatAfter,
                    boolean dataAware) {
        this.expression = expression;
        // A repeatAfter of 0 or less marks the behavior as not repeating and stores -1. So 0
        // becomes -1 and 5 stays 5.
        this.isRepeatingBehavior = repeatAfter > 0;
        if (isRepeatingBehavior) {
            this.repeatAfter = repeatAfter;
        } else {
            this.repeatAfter = -1;
        }
        this.dataAware = dataAware;
    }

    public static boolean isExpression(String node) {
        // Null gives false. The check is exact and case-sensitive, so "Top" fails.
        return node != null && (BEHAVIORS.contains(node) ||
                REPEAT_PATTERN.matcher(node).matches());
    }
}
