// Stand-in for the fraud-data SDK's per-collector state (outside code, not served by any registry).
// A Java bean, since the SDK's files read its flags both as fields and through is-getters.
package com.jalvafen.api.internal.analytics.entities;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.jalvafen.api.internal.data.models.ButtonSession;
import com.jalvafen.api.internal.data.models.InputSession;
import com.jalvafen.api.internal.data.models.ProgressbarSession;

public class AnalyticsCollectorData {
    public ViewGroup viewGroup;
    public boolean editFocusedOnTouch;
    public boolean hardwareKeyPressed;
    public MotionEvent spinnerTouchEvent;
    public Long spinnerTapTimestamp;
    public ButtonSession buttonSession;
    public ProgressbarSession progressBarSession;
    public InputSession inputSession;
    public InputSession inputSessionData;

    public boolean isEditFocusedOnTouch() {
        return editFocusedOnTouch;
    }

    public void setEditFocusedOnTouch(boolean editFocusedOnTouch) {
        this.editFocusedOnTouch = editFocusedOnTouch;
    }

    public boolean isHardwareKeyPressed() {
        return hardwareKeyPressed;
    }

    public void setHardwareKeyPressed(boolean hardwareKeyPressed) {
        this.hardwareKeyPressed = hardwareKeyPressed;
    }
}
