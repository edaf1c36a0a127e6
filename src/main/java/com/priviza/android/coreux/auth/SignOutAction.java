package com.priviza.android.coreux.auth;

import android.view.View;

import com.priviza.android.action.ContentProviderAction;
import com.priviza.android.action.Event;

/**
 * Finishes the current activity when the action's URI ends in "finish".
 */
public class SignOutAction extends ContentProviderAction {
    @Override
    public void onActionStart(Event event, View selfRef) {
        if ("finish".equals(getParsedUri().getLastPathSegment())) {
            event.finishActivityIfPossible();
        }
    }
}
