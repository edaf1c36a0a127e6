package com.priviza.extension.olo.basket;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keeps the back key from closing the progress dialog of an order submission: the order is on
 * its way and can't be called back from here.
 */
public class BackOutOfSubmissionListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
