/*
 * Links a cutout indicator to the ViewPager with id viewpager that it finds under the indicator's
 * parent. When the pager already has an adapter, the indicator gets an error-suppressing state
 * proxy right away. Otherwise a SetWhenReadyListener is added to the pager.
 */
package com.mellatra.android.view;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.priviza.android.bind.Binder;
import com.priviza.android.model.ViewInfo;
import com.fuzz.indicator.CutoutViewIndicator;
import com.mellatra.android.R;

public class CVIBinder implements Binder<CutoutViewIndicator> {

    /**
     * Connects the indicator to the pager now if it has an adapter, otherwise
     * once an adapter is set.
     */
    public void registerWithIndicator(final CutoutViewIndicator indicator, final ViewPager referent) {
        if (referent.getAdapter() != null) {
            indicator.setStateProxy(new ErrorSuppressingViewPagerStateProxy(referent, indicator));
            return;
        }
        final ViewPager.OnAdapterChangeListener adapterChangeListener = new SetWhenReadyListener(indicator);
        referent.addOnAdapterChangeListener(adapterChangeListener);
    }

    @Override
    public boolean onBind(final CutoutViewIndicator view, final ViewInfo viewInfo, final Cursor topNinja) {
        // The indicator's parent must be a ViewGroup. findViewById searches that parent's subtree,
        // and nothing is registered when the result is missing or is not a ViewPager.
        final ViewGroup parent = (ViewGroup) view.getParent();
        final View viewPager = parent.findViewById(R.id.viewpager);
        if (viewPager instanceof ViewPager) {
            registerWithIndicator(view, (ViewPager) viewPager);
        }

        return false;
    }
}
