package com.priviza.android.action;

import java.util.Set;

/**
 * Names the event ids of the other actions it works with.
 */
public interface Symbiotic {
    Set<String> getPeers();
}
