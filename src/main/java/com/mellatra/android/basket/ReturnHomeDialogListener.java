/*
 * Dialog listener that, when the dialog is cancelled or its positive button is clicked, launches
 * the home screen from the activity behind the dialog's context and then finishes that activity.
 * Other buttons and non-Dialog interfaces are ignored, and nothing happens when no activity can be
 * found for the context.
 */
package com.mellatra.android.basket;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.priviza.android.util.ContextUtil;
import com.mellatra.android.util.LinkUtil;

public class ReturnHomeDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    public void launchHomeScreen(Dialog dialog) {
        Activity activity = ContextUtil.getActivity(dialog.getContext());

        if (activity != null) {
            LinkUtil.launchHomeScreen(activity);
            activity.finish();
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (dialogInterface instanceof Dialog) {
            launchHomeScreen((Dialog) dialogInterface);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE && dialogInterface instanceof Dialog) {
            launchHomeScreen((Dialog) dialogInterface);
        }
    }
}
