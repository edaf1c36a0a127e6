/*
 * Presents a DataSetInsulation to the indicator library as its StateProxy. Observer registration,
 * cell count and current position are all forwarded to that one data set, so the indicator follows
 * the data set's position. CVITrackerBinder creates one of these for each indicator it configures.
 */
package com.mellatra.android.account.create;

import android.database.DataSetObserver;

import com.priviza.android.step.DataSetInsulation;
import com.fuzz.indicator.proxy.IndicatorOffsetEvent;
import com.fuzz.indicator.proxy.ProxyReference;
import com.fuzz.indicator.proxy.StateProxy;

public class PositionTrackerStateProxy implements StateProxy {

    public final DataSetInsulation dataSet;

    public PositionTrackerStateProxy(DataSetInsulation dataSet){
        this.dataSet = dataSet;
    }

    @Override
    public void associateWith(DataSetObserver observer) {
        dataSet.register(observer);
    }

    @Override
    public boolean canObserve(DataSetObserver observer) {
        return dataSet.canRegister(observer);
    }

    @Override
    public void disassociateFrom(DataSetObserver observer) {
        dataSet.unregister(observer);
    }

    @Override
    public int getCellCount() {
        return dataSet.getTotalCount();
    }

    @Override
    public float getCurrentPosition() {
        float retVal = dataSet.getPosition();
        return retVal;
    }

    @Override
    public IndicatorOffsetEvent resendPositionInfo(ProxyReference origination, float caratPos) {
        // Builds the event from the given carat position without consulting the data set.
        return IndicatorOffsetEvent.from(origination, caratPos);
    }
}
