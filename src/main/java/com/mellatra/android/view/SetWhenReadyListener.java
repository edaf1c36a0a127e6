/*
 * Waits for a ViewPager to receive a non-null adapter, then gives the indicator a state proxy that
 * wraps that pager and unregisters itself, so the proxy is set once.
 */
package com.mellatra.android.view;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fuzz.indicator.CutoutViewIndicator;


public class SetWhenReadyListener implements ViewPager.OnAdapterChangeListener {
    public final CutoutViewIndicator cvi;

    public SetWhenReadyListener(CutoutViewIndicator cutoutViewIndicator) {
        this.cvi = cutoutViewIndicator;
    }

    public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
        if (newAdapter != null) {
            this.cvi.setStateProxy(new ErrorSuppressingViewPagerStateProxy(viewPager, this.cvi));
            // The removal is posted instead of done inline, because removing a listener while the
            // pager is still notifying its listeners could upset that loop.
            viewPager.post(new Runnable() {
                public void run() {
                    viewPager.removeOnAdapterChangeListener(SetWhenReadyListener.this);
                }
            });
        }
    }
}
