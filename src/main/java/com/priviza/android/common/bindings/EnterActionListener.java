/*
 * Calls onEnterPressed for the done action or for IME_NULL, which an enter key sends. It always
 * returns false, so the event is not consumed.
 */
package com.priviza.android.common.bindings;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public abstract class EnterActionListener implements TextView.OnEditorActionListener {

    public abstract void onEnterPressed(TextView view);

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            onEnterPressed(v);
        }
        return false;
    }
}
