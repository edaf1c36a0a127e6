package com.priviza.android.action;

/**
 * Something that happens in answer to an {@link Event}: a click, a selection, a form submit.
 */
public interface Action {
    void onAction(Event event);
}
