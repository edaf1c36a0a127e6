/*
 * Wraps the indicator library's ViewPager state proxy so that detaching a data set observer never
 * lets an IllegalStateException escape. All other behaviour comes from the superclass.
 */
package com.mellatra.android.view;

import android.database.DataSetObserver;

import androidx.viewpager.widget.ViewPager;

import com.fuzz.indicator.CutoutViewIndicator;
import com.fuzz.indicator.ViewPagerStateProxy;

/**
 * ViewPagerStateProxy subclass that ignores any IllegalStateException thrown
 * while disassociating from an observer.
 */
public class ErrorSuppressingViewPagerStateProxy extends ViewPagerStateProxy {
    public ErrorSuppressingViewPagerStateProxy(ViewPager viewPager, CutoutViewIndicator indicator) {
        super(viewPager, indicator);
    }

    @Override
    public void disassociateFrom(DataSetObserver observer) {
        // An IllegalStateException from the superclass is swallowed, so the call quietly does
        // nothing and does not crash the caller.
        try {
            super.disassociateFrom(observer);
        } catch (IllegalStateException ignored) {}
    }
}
