/*
 * Toggles the expanded state of one group in the CellAdapter. onDataAvailable stores the row's id,
 * and doAction later passes that id to the adapter's toggle and hands the resulting update info to
 * onToggle, which subclasses override.
 */
package com.priviza.android.cell;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.Event;
import com.priviza.android.action.SimpleActionWithAnalytics;
import com.priviza.android.net.ExpandableCursor;

public class ToggleExpandAction extends SimpleActionWithAnalytics {

    public Object id;

    @Override
    public void doAction(Event event) {
        CellAdapter adapter = (CellAdapter) event.getAdapter();
        ExpandableCursor.UpdateInfo updateInfo = adapter.toggle(id);
        onToggle(event, updateInfo);
    }

    public void onToggle(Event event, ExpandableCursor.UpdateInfo updateInfo) {
        // In case anyone needs to act, they may override here.
    }

    @Override
    public void onDataAvailable(Cursor... cursors) {
        id = ViewGroupUtilsApi14.getValue("id", cursors);
    }
}
