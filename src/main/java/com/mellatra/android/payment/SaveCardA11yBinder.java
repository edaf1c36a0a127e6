/*
 * Binds the save-card row. The row is hidden while a saved account is selected. When it holds a
 * CompoundButton with id checkbox, it gets an accessibility delegate and a click listener, so the
 * whole row is announced and toggled like that checkbox.
 */
package com.mellatra.android.payment;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.priviza.android.bind.Binder;
import com.priviza.android.model.ViewInfo;
import com.mellatra.android.R;

public class SaveCardA11yBinder implements Binder<ViewGroup> {

    /**
     * Makes a parent view report itself to accessibility services as a checkbox, using the child's
     * checked and enabled state and a fixed announcement text.
     */
    public static class CompoundParentAccessibilityDelegate extends View.AccessibilityDelegate {
        public final int childId;
        public final CharSequence text;

        public CompoundParentAccessibilityDelegate(int checkboxId, CharSequence announceText) {
            this.childId = checkboxId;
            this.text = announceText;
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            CompoundButton cb = (CompoundButton) host.findViewById(this.childId);
            // 0 is View.VISIBLE, so a missing or hidden child leaves the node as the base delegate
            // built it. Checkable follows the child's enabled state, so a disabled box is
            // announced as not checkable.
            if (cb != null && cb.getVisibility() == 0) {
                info.setText(this.text);
                info.setClassName(CheckBox.class.getName());
                info.setCheckable(cb.isEnabled());
                info.setChecked(cb.isChecked());
            }
        }
    }

    @Override
    public boolean onBind(final ViewGroup target, ViewInfo info, Cursor cursor) {
        final Context context = target.getContext();
        // 8 is View.GONE: the row disappears while a saved card is selected.
        target.setVisibility(new BillingAccountState(context).getIsSelected() ? 8 : 0);
        if (target.findViewById(R.id.checkbox) instanceof CompoundButton) {
            CharSequence announceText = null;
            // A srcResId of 0, or a null resource text, falls back to an empty announcement, so
            // the delegate never holds null.
            if (info.srcResId != 0) {
                announceText = context.getText(info.srcResId);
            }
            if (announceText == null) {
                announceText = "";
            }
            target.setAccessibilityDelegate(new CompoundParentAccessibilityDelegate(R.id.checkbox, announceText));
            // Clicking the row forwards the click to the contained checkbox
            target.setOnClickListener(v -> {
                View checkbox = v.findViewById(R.id.checkbox);
                if (checkbox != null) {
                    checkbox.performClick();
                }
            });
        }
        return true;
    }
}
