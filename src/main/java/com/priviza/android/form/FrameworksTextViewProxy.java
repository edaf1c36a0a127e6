/*
 * Wraps a TextView as a TextViewProxy. Error messages go to the TextInputLayout ancestor that
 * ViewGroupUtilsApi14.getFirstAncestorOfType finds at construction, or to the TextView when there
 * is none. The lookup happens only once.
 */
package com.priviza.android.form;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.transition.ViewGroupUtilsApi14;

import com.google.android.material.textfield.TextInputLayout;

public class FrameworksTextViewProxy implements TextViewProxy {
    public final TextView textView;
    public final TextInputLayout textWrapper;

    public FrameworksTextViewProxy(@NonNull TextView textView) {
        this.textView = textView;
        textWrapper = ViewGroupUtilsApi14.getFirstAncestorOfType(textView, TextInputLayout.class);
    }

    @Override
    public String getText() {
        return textView.getText().toString();
    }

    @Override
    public void setError(String message) {
        if (textWrapper != null) {
            textWrapper.setError(message);
        } else {
            textView.setError(message);
        }
    }
}
