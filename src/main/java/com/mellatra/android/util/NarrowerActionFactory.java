package com.mellatra.android.util;

import com.priviza.android.action.Action;
import com.priviza.android.action.ActionFactoryImpl;
import com.priviza.android.action.AppLinkAction;
import com.priviza.android.action.LeanAppLinkAction;

/**
 * The stock action factory, except that app links become {@link LeanAppLinkAction}s, whose
 * intents {@link LinkNarrower} keeps inside the app.
 */
public class NarrowerActionFactory extends ActionFactoryImpl {

    @Override
    public Action create(String uri, Object data) {
        Action action = super.create(uri, data);
        if (action instanceof AppLinkAction) {
            LeanAppLinkAction lean = new LeanAppLinkAction();
            lean.onInitialize(uri);
            action = lean;
        }
        return action;
    }
}
