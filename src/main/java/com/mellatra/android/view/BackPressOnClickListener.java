/*
 * Click listener that sends a back press to the view's activity and, for dialog buttons, only
 * dismisses the dialog.
 */
package com.mellatra.android.view;

import android.content.DialogInterface;
import android.view.View;

import com.priviza.android.util.ContextUtil;

public class BackPressOnClickListener implements View.OnClickListener, DialogInterface.OnClickListener {

    @Override
    public void onClick(View view) {
        ContextUtil.getActivity(view.getContext()).onBackPressed();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
