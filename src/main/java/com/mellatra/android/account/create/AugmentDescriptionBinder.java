package com.mellatra.android.account.create;

import android.database.Cursor;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.Binder;
import com.priviza.android.model.ViewInfo;

/**
 * Takes the existing information, then overlays it on top of an existing description
 */
public class AugmentDescriptionBinder implements Binder<TextView> {

    @Override
    public boolean onBind(TextView view, ViewInfo viewInfo, Cursor cursor) {
        String header = viewInfo.getValue(cursor);
        String stepDetail = ViewGroupUtilsApi14.getValue("accessibility", cursor);
        view.setText(header);
        // Screen readers hear the header followed by the step detail, e.g. "Header Step 2 of 5",
        // while the visible text stays the header alone.
        view.setContentDescription(header + " " + stepDetail);
        // Only the first step skips the focus event. Posting delays it until this bind has
        // finished.
        if(!"Step 1 of 5".equals(stepDetail)) {
            view.post(() -> reproduceAccessibilityFix(view));
        }

        return true;
    }

    // Lets accessibility services pick up the updated description
    private static void reproduceAccessibilityFix(TextView view) {
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }
}
