package com.priviza.android.bind;

import com.priviza.android.action.Action;

import java.util.HashMap;
import java.util.Map;

/**
 * Object to store information from a Binder to pass forward
 * to another Binder.
 */
public class BindPassResult {
    /**
     * Keyed by name; putting an action under an existing name replaces the earlier one.
     */
    public final Map<String, Action> actions = new HashMap<String, Action>();
}
