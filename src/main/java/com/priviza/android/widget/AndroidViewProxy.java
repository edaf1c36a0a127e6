/*
 * Forwards the ViewProxy position and width calls straight to the wrapped View and holds no state
 * of its own.
 */
package com.priviza.android.widget;

import android.view.View;

/**
 * A {@link ViewProxy} over a View.
 */
public class AndroidViewProxy implements ViewProxy {
    public final View view;

    public AndroidViewProxy(View view) {
        this.view = view;
    }

    @Override
    public float getX() {
        return view.getX();
    }

    @Override
    public void setX(float x) {
        view.setX(x);
    }

    @Override
    public int getWidth() {
        // Reads 0 until the view has been laid out.
        return view.getWidth();
    }
}
