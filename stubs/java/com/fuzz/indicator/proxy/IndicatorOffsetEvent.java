// Stand-in for the CutoutViewIndicator page-indicator library (com.fuzz.indicator), which no
// package registry serves.
package com.fuzz.indicator.proxy;

/**
 * How far the current position (the carat) lies from one cell. {@code fraction} is the carat
 * minus {@code position}: 0 when the carat is on the cell, 0.25 when it has moved a quarter cell
 * past it, -1 when it is a whole cell before it.
 */
public class IndicatorOffsetEvent {

    public final int position;
    public final float fraction;
    public final int orientation;
    public final int offSetHints;

    public IndicatorOffsetEvent(int position, float fraction, int orientation, int offSetHints) {
        this.position = position;
        this.fraction = fraction;
        this.orientation = orientation;
        this.offSetHints = offSetHints;
    }

    /** The event for the cell at or before {@code caratPos}, with the indicator's orientation and hints. */
    public static IndicatorOffsetEvent from(ProxyReference origination, float caratPos) {
        int position = (int) Math.floor(caratPos);
        return new IndicatorOffsetEvent(position, caratPos - position,
                origination.getOrientation(), origination.getOffsetHints());
    }

    /** The carat this event describes: position plus fraction. */
    public float getCaratPosition() {
        return position + fraction;
    }
}
