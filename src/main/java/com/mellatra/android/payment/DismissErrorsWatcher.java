/*
 * Clears a text field's error whenever its text changes. Inside an enabled TextInputLayout it also
 * shows a required-field helper text. attachTo keeps one such watcher per view by storing it as a
 * view tag and removing the earlier listener before adding it again. It also runs the clear once
 * straight away for the current text.
 */
package com.mellatra.android.payment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.form.TextInputLayoutUtil;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A text change listener that clears the error label when edits are made to the target TextView.
 */
public class DismissErrorsWatcher implements TextWatcher {
    public final TextView target;
    public final TextInputLayout textWrapper;

    public DismissErrorsWatcher(TextView textView) {
        target = textView;
        // The nearest TextInputLayout ancestor, or null when there is none; afterTextChanged then
        // clears the TextView's own error instead.
        textWrapper = ViewGroupUtilsApi14.getFirstAncestorOfType(target, TextInputLayout.class);
        if (textWrapper != null) {
            textWrapper.setTextInputAccessibilityDelegate(new TextInputLayoutUtil.HelperTextAccessibilityDelegate(textWrapper));
        }
    }

    public static void attachTo(TextView textView) {
        // Re-attaching reuses the tagged watcher, so binding the same view twice still leaves a
        // single listener of this kind.
        Object watcher = textView.getTag(R.id.dismiss_errors_watcher);
        if (watcher instanceof TextWatcher) {
            textView.removeTextChangedListener((TextWatcher)watcher);
        }
        DismissErrorsWatcher dismissErrorsWatcher;
        if (watcher instanceof DismissErrorsWatcher) {
            dismissErrorsWatcher = (DismissErrorsWatcher)watcher;
        } else {
            dismissErrorsWatcher = new DismissErrorsWatcher(textView);
        }
        textView.setTag(R.id.dismiss_errors_watcher, dismissErrorsWatcher);
        textView.addTextChangedListener(dismissErrorsWatcher);
        // getEditableText is null for a non-editable TextView, in which case no immediate clear
        // runs.
        Editable editable = textView.getEditableText();
        if (editable != null) {
            dismissErrorsWatcher.afterTextChanged(editable);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textWrapper != null) {
            textWrapper.setError(null);
            // Helper text is set only on enabled fields; a disabled field just loses its error and
            // keeps any helper text it had.
            if (target.isEnabled()) {
                textWrapper.setHelperText(textWrapper.getContext().getText(com.mellatra.android.R.string.required_field));
            }
        } else {
            target.setError(null);
        }
    }
}
