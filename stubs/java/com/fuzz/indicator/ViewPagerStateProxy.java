// Stand-in for the CutoutViewIndicator page-indicator library (com.fuzz.indicator), which no
// package registry serves.
package com.fuzz.indicator;

import android.database.DataSetObserver;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fuzz.indicator.proxy.IndicatorOffsetEvent;
import com.fuzz.indicator.proxy.ProxyReference;
import com.fuzz.indicator.proxy.StateProxy;

/**
 * Feeds an indicator from a ViewPager: one cell per page, and the carat follows the pager as it
 * scrolls.
 */
public class ViewPagerStateProxy implements StateProxy {

    public final ViewPager viewPager;
    public final CutoutViewIndicator indicator;
    private PagerAdapter observedAdapter;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            indicator.showCaratAt(position + positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            indicator.ensureOnlyCurrentItemsSelected();
        }
    };

    public ViewPagerStateProxy(ViewPager viewPager, CutoutViewIndicator indicator) {
        this.viewPager = viewPager;
        this.indicator = indicator;
    }

    @Override
    public void associateWith(DataSetObserver observer) {
        observedAdapter = viewPager.getAdapter();
        if (observedAdapter != null) {
            observedAdapter.registerDataSetObserver(observer);
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public boolean canObserve(DataSetObserver observer) {
        return viewPager.getAdapter() != null;
    }

    /**
     * Stops following the pager and unregisters the observer from the adapter it was registered
     * with.
     *
     * @throws IllegalStateException when the observer is not registered with that adapter
     */
    @Override
    public void disassociateFrom(DataSetObserver observer) {
        viewPager.removeOnPageChangeListener(pageChangeListener);
        PagerAdapter adapter = observedAdapter != null ? observedAdapter : viewPager.getAdapter();
        observedAdapter = null;
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public int getCellCount() {
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public float getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    @Override
    public IndicatorOffsetEvent resendPositionInfo(ProxyReference origination, float caratPos) {
        return IndicatorOffsetEvent.from(origination, caratPos);
    }
}
