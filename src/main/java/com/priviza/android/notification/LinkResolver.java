package com.priviza.android.notification;

import com.priviza.android.script.Evaluator;

/**
 * Determines the desired destination of a notification link.
 *
 * The {@link Evaluator} checks the link against the possible values and yields
 * the matching {@link LaunchInfo}.
 */
public class LinkResolver {
    /**
     * The parser builds this as a first-match operation over ${link}, with one case per case
     * element.
     */
    public Evaluator condition;
}
