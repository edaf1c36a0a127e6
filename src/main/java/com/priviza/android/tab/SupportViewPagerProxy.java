/*
 * Wraps a plain ViewPager so it can be driven through ViewPagerProxy, forwarding each call
 * unchanged to the wrapped pager.
 */
package com.priviza.android.tab;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SupportViewPagerProxy implements ViewPagerProxy {
    public final ViewPager pager;

    public SupportViewPagerProxy(ViewPager viewPager) {
        this.pager = viewPager;
    }

    @Override
    public View getPager() {
        // Returns the ViewPager itself, which lets TabsFragment find a real ViewPager here and
        // attach its TabLayout to it.
        return pager;
    }

    @Override
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        pager.addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    @Override
    public void setAdapter(PagerAdapter pagerAdapter) {
        pager.setAdapter(pagerAdapter);
    }

    @Override
    public void setCurrentItem(int position, boolean smoothScroll) {
        pager.setCurrentItem(position, smoothScroll);
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        pager.setPageTransformer(reverseDrawingOrder, transformer);
    }
}
