package com.priviza.android.action;

/**
 * Builds an {@link Action} from a URI, such as activity://, content:// or an app link. Returns
 * null when the URI names no action it knows.
 */
public interface AbstractActionFactory {
    Action create(String uri, Object data);
}
