package com.priviza.android.form;

import android.view.View;

/**
 * Told when a piece of a form changes its value.
 */
public interface OnFormDataChangedListener {
    /**
     * Does nothing; the listener a piece holds when no other is set.
     */
    OnFormDataChangedListener SIMPLE = new OnFormDataChangedListener() {
        @Override
        public <T extends View & PieceOfFormViewGroup> void onDataChange(T view, FieldInput input) {
        }
    };

    <T extends View & PieceOfFormViewGroup> void onDataChange(T view, FieldInput input);
}
