/*
 * Sends both a cancel and a positive-button click back to the current dialog host's target view,
 * but only when that host is a ShowTimeslotsDialogReservationListener. Any other button just
 * dismisses the dialog.
 */
package com.mellatra.android.timeslot;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

public class DialogToActionListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    public static final String TAG = DialogToActionListener.class.getSimpleName();

    @Override
    public void onCancel(DialogInterface dialog) {
        ReservationTimer.ReservationTimeListener listener = ReservationTimer.currentDialogHost.get();
        if (listener instanceof ShowTimeslotsDialogReservationListener) {
            ShowTimeslotsDialogReservationListener converted = (ShowTimeslotsDialogReservationListener) listener;
            View target = converted.getTargetView();
            // A null window token means the target is detached. In that case nothing is clicked
            // and the host stays registered.
            if (target.getWindowToken() != null) {
                // The host is cleared before the click, so the click handler sees no host. If
                // another thread swapped the host first, nothing is clicked.
                if (ReservationTimer.currentDialogHost.compareAndSet(listener, null)) {
                    target.callOnClick();
                } else {
                    Log.e(TAG, "Something is messing with the current state.");
                }
            } else {
                Log.v(TAG, "The app is in the background. Nothing to be done.");
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // The positive button reuses the cancel path and does not dismiss the dialog
                // itself.
                onCancel(dialog);
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
