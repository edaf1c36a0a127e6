// Stand-in for the CutoutViewIndicator page-indicator library (com.fuzz.indicator), which no
// package registry serves.
package com.fuzz.indicator.proxy;

import android.database.DataSetObserver;

/** The source of an indicator's cell count and current position. */
public interface StateProxy {
    /** Registers the indicator's observer, which hears each change of count or position. */
    void associateWith(DataSetObserver observer);

    /** Whether {@link #associateWith} can register the observer now. */
    boolean canObserve(DataSetObserver observer);

    void disassociateFrom(DataSetObserver observer);

    int getCellCount();

    /** The current position, fractional while moving between cells. */
    float getCurrentPosition();

    /** The event that places the indicator at {@code caratPos}. */
    IndicatorOffsetEvent resendPositionInfo(ProxyReference origination, float caratPos);
}
