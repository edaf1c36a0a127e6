package com.priviza.android.notification;

import android.content.Context;

/**
 * Decides whether a push message passes a rule of the notification spec.
 */
public interface RuleProcessor {
    boolean isAccepted(Context context, PushModel model, String rule);
}
