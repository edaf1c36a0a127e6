/*
 * Copies another event's fragment, layout, view, cursor and arguments into a new event, optionally
 * with a different view. It also counts as visible whenever its fragment is added, even if the
 * view-based check fails. Because the source event's getCursor moves the cursor to its row first,
 * the copy captures that same row.
 */
package com.priviza.android.action;

import android.view.View;

import androidx.fragment.app.Fragment;

public class LenientEvent extends EventImpl {

    public LenientEvent(final Event event) {
        super(event.getFragment(), event.getLayout(), event.getView(), event.getCursor(), event.getArguments());
    }

    public LenientEvent(final Event event, final View view) {
        super(event.getFragment(), event.getLayout(), view, event.getCursor(), event.getArguments());
    }

    @Override
    public boolean isVisible() {
        boolean result = super.isVisible();
        if (!result) {
            final Fragment fragment = getFragment();
            if (null != fragment) {
                result = fragment.isAdded();
            }
        }
        return result;
    }

}
