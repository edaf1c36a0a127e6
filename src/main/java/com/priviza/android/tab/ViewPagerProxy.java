package com.priviza.android.tab;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Common interface between {@link ViewPager} and custom pager views such that generalized code
 * can be written to handle either one.
 */
public interface ViewPagerProxy {
    /**
     * Implemented by SupportViewPagerProxy around a ViewPager, or directly by a custom pager view
     * found in the layout.
     */
    View getPager();

    void addOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    int getCurrentItem();

    void setAdapter(PagerAdapter pagerAdapter);

    void setCurrentItem(int currentItem, boolean isSmooth);

    void setPageTransformer(boolean reverse, ViewPager.PageTransformer transformer);
}
