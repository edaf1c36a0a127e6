/*
 * Shows a sign-in button once either sibling email or password field holds text, and makes the
 * password field's enter action press the button. Both fields are looked up in the button's direct
 * parent, and if either is missing nothing is wired. When both are empty at bind time, a
 * WatchForAnyText watcher on both fields sets the button's visibility as text changes and clears
 * field errors while the user types.
 */
package com.mellatra.android.view;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priviza.android.bind.Binder;
import com.priviza.android.bind.BinderWithArguments;
import com.priviza.android.common.bindings.EnterActionListener;
import com.priviza.android.form.FrameworksTextViewProxy;
import com.priviza.android.form.TextViewProxy;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.util.StringUtil;
import com.mellatra.android.auth.R;

import java.lang.ref.WeakReference;

public class SignInButtonBinder implements Binder<TextView>, BinderWithArguments<TextView> {
    public boolean onBind(TextView view, ViewInfo viewInfo, Cursor cursor) {
        return onBind(view, viewInfo, cursor, null);
    }

    public boolean onBind(TextView view, ViewInfo viewInfo, Cursor cursor, Bundle bundle) {
        // The email and password fields must be children reachable from the button's parent
        // ViewGroup.
        ViewGroup parent = (ViewGroup) view.getParent();
        TextView email = (TextView) parent.findViewById(R.id.email);
        TextView password = (TextView) parent.findViewById(com.mellatra.android.R.id.password);
        if (!(email == null || password == null)) {
            // When both fields are empty, the button keeps its current visibility until the
            // watcher first reacts to an edit.
            if (StringUtil.isUsable(email.getText()) || StringUtil.isUsable(password.getText())) {
                view.setVisibility(View.VISIBLE);
            } else {
                WatchForAnyText watcher = new WatchForAnyText(view, new FrameworksTextViewProxy(email), new FrameworksTextViewProxy(password));
                email.addTextChangedListener(watcher);
                password.addTextChangedListener(watcher);
            }
            // Enter on the password field focuses the button and then clicks it, so the button's
            // own click listener runs the sign-in.
            EnterActionListener enterListener = new EnterActionListener() {
                public void onEnterPressed(TextView textView) {
                    view.requestFocus();
                    view.performClick();
                }
            };
            password.setOnEditorActionListener(enterListener);
        }
        return false;
    }

    public static class WatchForAnyText implements TextWatcher {
        public final TextViewProxy[] targets;
        public final WeakReference<View> recipientRef;

        public WatchForAnyText(View recipientOfVisibilityUpdates, TextViewProxy... texts) {
            // The recipient is held weakly, so the watcher on the fields does not keep the button
            // alive; once the button is collected, updates do nothing.
            this.recipientRef = new WeakReference<>(recipientOfVisibilityUpdates);
            this.targets = texts;
        }

        /**
         * With no targets this returns true, so only the edited text decides visibility.
         */
        private boolean allTargetsEmpty() {
            for (TextViewProxy text : this.targets) {
                if (!text.getText().isEmpty()) {
                    return false;
                }
            }
            return true;
        }

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Errors are cleared only when text is added, not on pure deletions.
            if (count > 0) {
                for (TextViewProxy proxy : this.targets) {
                    proxy.setError(null);
                }
            }
        }

        public void afterTextChanged(Editable editable) {
            // The recipient is hidden only when the edited text and every target are empty.
            setVisibility((editable == null || editable.length() <= 0) && allTargetsEmpty() ? View.GONE : View.VISIBLE);
        }

        private void setVisibility(int visibility) {
            View view = this.recipientRef.get();
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
