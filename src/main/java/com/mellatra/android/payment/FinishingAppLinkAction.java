package com.mellatra.android.payment;

import com.priviza.android.action.AppLinkAction;
import com.priviza.android.action.Event;

/**
 * An AppLinkAction that finishes the current activity, if possible, after following the link.
 */
public class FinishingAppLinkAction extends AppLinkAction {

    @Override
    public void doAction(Event event) {
        // The link is followed before the activity is finished.
        super.doAction(event);
        event.finishActivityIfPossible();
    }
}
