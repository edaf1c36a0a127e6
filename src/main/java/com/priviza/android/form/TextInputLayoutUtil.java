/*
 * Makes screen readers announce a TextInputLayout's helper text along with its hint, by adding it
 * to the accessibility node that the superclass fills.
 */
package com.priviza.android.form;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.util.StringUtil;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Helpers for TextInputLayout.
 */
public class TextInputLayoutUtil {
    /**
     * A form of {@link TextInputLayout.AccessibilityDelegate} that appends the helper text to the
     * node's hint text, and also to its text when that text equals the hint.
     */
    public static class HelperTextAccessibilityDelegate extends TextInputLayout.AccessibilityDelegate {

        /**
         * The layout whose helper text is read again each time a node is built, so later changes
         * to that text are announced.
         */
        public final TextInputLayout textWrapper;

        public HelperTextAccessibilityDelegate(TextInputLayout layout) {
            super(layout);
            textWrapper = layout;
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            // The superclass fills the node first; the helper text is then added to the hint and
            // text it set.
            super.onInitializeAccessibilityNodeInfo(host, info);

            CharSequence helperText = textWrapper.getHelperText();

            if (StringUtil.isUsable(helperText)) {
                CharSequence hint = info.getHintText();

                if (null == hint) {
                    info.setHintText(helperText);
                } else {
                    // For example, hint "Email" and helper "Required" give "Email, Required".
                    String combinedText = hint + ", " + helperText;
                    info.setHintText(combinedText);

                    // The text is replaced only when it repeats the hint, so a value the user
                    // typed is still read unchanged.
                    if (ViewGroupUtilsApi14.areEqual(hint, info.getText())) {
                        info.setText(combinedText);
                    }
                }
            }
        }
    }
}
