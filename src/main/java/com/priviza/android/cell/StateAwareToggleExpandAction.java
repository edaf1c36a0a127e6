package com.priviza.android.cell;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.Action;
import com.priviza.android.action.ActionFactory;
import com.priviza.android.action.ActionInfo;
import com.priviza.android.action.Event;
import com.priviza.android.bind.BindingClass;
import com.priviza.android.bind.Layout;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.net.ExpandableCursor;
import com.mellatra.android.basket.CurbsideImHereAction;

import java.util.Collections;

/**
 * This is a specific action that will try to locate certain state from a data store and take action based
 * on the finding.
 */
@BindingClass
public class StateAwareToggleExpandAction extends ToggleExpandAction {

    /**
     * Runs after every toggle. When the stored "im_here" timer is positive, the layout's "im_here"
     * action runs one second later on the main thread.
     */
    @Override
    public void onToggle(Event event, ExpandableCursor.UpdateInfo updateInfo) {
        // No store lookup happens when the toggle reports no update.
        if (updateInfo != null) {
            ResolverProxy proxy = ViewGroupUtilsApi14.create(event.getContext());
            Uri uri = proxy.makeUri("authentication/store");
            // Value is expected in Long-space.
            String exp = "basket_";
            // Looks up the key "basket_im_here".
            String key = exp + "im_here";
            Cursor cursor = proxy.query(uri.buildUpon().appendQueryParameter("key", key).build());
            String stringTimer = null;
            if (cursor.moveToFirst()) {
                stringTimer = cursor.getString(cursor.getColumnIndex("value"));
            }
            // The cursor is closed before parsing, so a malformed value cannot keep it open.
            cursor.close();
            // A missing row yields 0, which skips the delayed action; a non-numeric value throws
            // NumberFormatException.
            Long imHereTimer = stringTimer != null ? Long.parseLong(stringTimer) : 0;
            if (imHereTimer > 0) {
                // Posted to the main looper so the action runs on the UI thread whatever thread
                // toggled; the delay is 1000 ms.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    // Step 1. Find information for the desired Action (called "im_here").
                    Layout layout = event.getLayout();
                    ActionInfo imHereInfo = layout.getActionMap().get("im_here");
                    if (imHereInfo != null) {
                        // Step 2. Construct a Bundle with the desired values.
                        // In this case, we need to communicate to CurbsideImHereAction that this request originated
                        // from ToggleExpandAction.
                        Bundle args = new Bundle();
                        args.putBoolean("from_expandable", true);
                        // Step 3. Construct the Action.
                        Action imHereAction = ActionFactory.createAction(event.getContext(), imHereInfo.uri, imHereInfo.cls,
                                imHereInfo.eventId, args, Collections.emptyList());
                        // Only a CurbsideImHereAction is run; any other class mapped to "im_here"
                        // is built but ignored.
                        if (imHereAction instanceof CurbsideImHereAction) {
                            // Step 4. Take action.
                            imHereAction.onAction(event);
                        }
                    }
                }, 1000);
            }
        }
    }
}
