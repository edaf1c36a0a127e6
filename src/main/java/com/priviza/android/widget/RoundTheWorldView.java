/*
 * FrameLayout whose toString appends the view's getX() value and an always-null encapsulating item
 * to the default description, for debugging; its constructor is protected.
 */
package com.priviza.android.widget;

import android.widget.FrameLayout;

public class RoundTheWorldView extends FrameLayout {


    public String toSpecificDebugString() {
        return "getX(): " + getX()
                + "; Encapsulating item: " + null;

    }

    @Override
    public String toString() {
        return super.toString()
                + "; " + toSpecificDebugString();
    }

    protected RoundTheWorldView() {
        super(null);
    }
}
