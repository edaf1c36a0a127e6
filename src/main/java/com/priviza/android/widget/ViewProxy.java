package com.priviza.android.widget;

/**
 * The horizontal position and width of a view that MerryGoRoundView moves.
 */
public interface ViewProxy {
    float getX();

    void setX(float x);

    int getWidth();
}
