// Stand-in for the CutoutViewIndicator page-indicator library (com.fuzz.indicator), which no
// package registry serves.
package com.fuzz.indicator.proxy;

/** The indicator a state proxy reports to: it lends its orientation and offset hints to events. */
public interface ProxyReference {
    /** LinearLayout.HORIZONTAL or LinearLayout.VERTICAL. */
    int getOrientation();

    /** Bit flags that cells may read from each IndicatorOffsetEvent. */
    int getOffsetHints();
}
