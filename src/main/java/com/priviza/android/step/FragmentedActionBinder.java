/*
 * Sets an action button's label from the cursor's extras, using the final-action string id on the
 * last row and the intermediate one otherwise.
 */
package com.priviza.android.step;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priviza.android.bind.Binder;
import com.priviza.android.model.ViewInfo;

/**
 * Can be associated with an action to determine label.
 */
public class FragmentedActionBinder implements Binder {
    @Override
    public boolean onBind(View view, ViewInfo spec, Cursor cursor) {
        // The view must be a TextView. The ids are read under the keys FragmentedCursorActivity
        // fills from getFinalActionName and getIntermediateActionName.
        TextView textView = (TextView)view;
        if (cursor != null && cursor.getCount() > 0) {
            Bundle bundle = cursor.getExtras();
            if (cursor.isLast()) {
                textView.setText(bundle.getInt(
                        FragmentedTrackerFragment.ACTION_NAME_FINAL));
            } else {
                textView.setText(bundle.getInt(
                        FragmentedTrackerFragment.ACTION_NAME_INTERMEDIATE));
            }
        }
        // Returns true even for a null or empty cursor, where no text is set.
        return true;
    }
}
