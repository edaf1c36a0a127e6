/*
 * Handles an item action by passing the event's cursor to the activity when the activity
 * implements ItemSelectedListener and the cursor has rows.
 */
package com.priviza.android.cell;

import android.app.Activity;
import android.database.Cursor;

import com.priviza.android.action.Action;
import com.priviza.android.action.Event;
import com.priviza.android.content.ListDelegate;

public class PositionClickAction implements Action {

    @Override
    public void onAction(Event event) {
        ListDelegate.ItemSelectedListener listener = null;
        Activity activity = event.getActivity();
        if (activity instanceof ListDelegate.ItemSelectedListener) {
            listener = (ListDelegate.ItemSelectedListener) activity;
        }

        Cursor cursor = event.getCursor();
        if (listener != null && cursor.getCount() != 0) {
            listener.onItemSelected(cursor);
        }

        // Consumed in every case, even when nothing was notified.
        event.consume();
    }
}
