package com.priviza.android.common.bindings;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.Binder;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.net.ExpandableCursor;
import com.priviza.android.util.StringUtil;
import com.mellatra.theme.R;

/**
 * Gives bound views an accessibility delegate that announces the expanded or collapsed state and
 * labels the click action to match.
 */
public class ExpandableBinder implements Binder<View> {

    /**
     * Reports whether the bound group is expanded.
     */
    public interface Checker {
        boolean isChecked();
    }

    /**
     * Returns null for views that are neither a TextView nor a ViewGroup.
     */
    public CharSequence getText(View view, AccessibilityNodeInfo info) {
        CharSequence charSequence = null;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            charSequence = textView.getText();
        } else if (view instanceof ViewGroup) {
            // This supports screen readers, as nested views cannot be readily accessed.
            StringBuilder contents = new StringBuilder();
            ViewGroup viewGroup = (ViewGroup) view;
            buildFromChildren(viewGroup, contents);
            charSequence = contents;
        }
        return charSequence;
    }

    private void buildFromChildren(ViewGroup viewGroup, StringBuilder contents) {
        // Reads only direct TextView children, joined by commas, e.g. "Title" and "Subtitle" give
        // "Title,Subtitle".
        for (int index = 0; index < viewGroup.getChildCount(); index++) {
            View child = viewGroup.getChildAt(index);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                CharSequence text = textView.getText();
                // Unusable text is skipped, so no empty entries or stray commas appear.
                if (StringUtil.isUsable(text)) {
                    if (contents.length() > 0) {
                        contents.append(',');
                    }
                    contents.append(text);
                }
            }
        }
    }

    /**
     * @param view The view being bound.
     * @param viewInfo This should not vary.
     * @param cursor This should be moved into place (origin).
     * @return The expandable check, if available.
     */
    public Checker getChecker(View view, ViewInfo viewInfo, Cursor cursor) {
        Checker checker = null;
        // Requires an ExpandableCursor with rows; otherwise no checker is returned and no delegate
        // is installed.
        if (cursor instanceof ExpandableCursor && cursor.getCount() > 0) {
            // The id is read once at bind time, while the cursor is on this row. The checker
            // queries that id, not the cursor's later position.
            String id = ViewGroupUtilsApi14.getValue("id", cursor);
            checker = () -> {
                Boolean result = ((ExpandableCursor) cursor).isGroupExpanded(id);
                // An unknown id is logged and treated as collapsed.
                if (result == null) {
                    Log.w("Circuitry", "Group not found: " + id);
                    result = false;
                }
                return result;
            };
        }
        return checker;
    }

    /**
     * @param view The view being bound.
     * @param viewInfo This should not vary.
     * @param cursor This should be moved into place (origin).
     * @return Always {@code false}.
     */
    @Override
    public boolean onBind(View view, ViewInfo viewInfo, Cursor cursor) {
        // Stays false even when a delegate is installed.
        boolean performed = false;
        Checker checker = getChecker(view, viewInfo, cursor);
        if (checker != null) {
            // We are now interested in the AccessibilityDelegate state.
            view.setAccessibilityDelegate(new ExpandableAccessibilityDelegate(view, checker));
        }
        return performed;
    }

    public class ExpandableAccessibilityDelegate extends View.AccessibilityDelegate {
        public final View view;
        public final Checker check;

        public ExpandableAccessibilityDelegate(View view, Checker checker) {
            this.view = view;
            this.check = checker;
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            // This supports screen readers, as nested views cannot be readily accessed.
            CharSequence description = getText(host, info);
            Context context = view.getContext();
            info.setText(description);
            // isChecked queries the cursor on each call, so the announced state is current when
            // focus arrives.
            int resId = check.isChecked() ? R.string.desc_header_expanded : R.string.desc_header_collapsed;
            info.setContentDescription(context.getString(resId, description));
            // Reporting the Button class makes screen readers present the row as activatable.
            info.setClassName(Button.class.getName());
            CharSequence toggle = context.getText(check.isChecked() ? R.string.action_collapse : R.string.action_expand);
            // Relabels the standard click action as expand or collapse instead of adding a new
            // action id.
            AccessibilityNodeInfo.AccessibilityAction action = new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, toggle);
            info.addAction(action);
        }
    }
}
