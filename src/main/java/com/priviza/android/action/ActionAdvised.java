package com.priviza.android.action;

import java.util.Map;

/**
 * Told of the other actions of the same layout, by event id, once all of them are built.
 */
public interface ActionAdvised {
    void onActionsEstablished(Map<String, Action> actions);
}
