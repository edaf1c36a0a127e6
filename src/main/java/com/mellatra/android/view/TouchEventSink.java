/*
 * Consumes every touch event on the view it is attached to, so the view's own touch handling and
 * click listeners never receive them.
 */
package com.mellatra.android.view;

import android.view.MotionEvent;
import android.view.View;

public class TouchEventSink implements View.OnTouchListener {
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
