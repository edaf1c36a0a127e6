/*
 * RuleProcessor that accepts every push message, whatever the context, model or rule.
 */
package com.priviza.android.notification;

import android.content.Context;

public class RuleProcessorImpl implements RuleProcessor {

    @Override
    public boolean isAccepted(Context context, PushModel model, String rule) {
        return true;
    }
}
