/*
 * Configures a CutoutViewIndicator as a step tracker for the activity's primary navigation
 * fragment. When that fragment is a FragmentedTrackerFragment, its DataSetInsulation supplies the
 * cell count. The content view's measured width is divided evenly among the cells, and a
 * PositionTrackerStateProxy over the same data set drives the indicator. Binding reports success
 * in every case, including when nothing is configured.
 */
package com.mellatra.android.account.create;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.priviza.android.bind.Binder;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.step.DataSetInsulation;
import com.priviza.android.step.FragmentedTrackerFragment;
import com.priviza.android.util.ContextUtil;
import com.fuzz.indicator.CutoutViewIndicator;
import com.fuzz.indicator.CutoutViewLayoutParams;
import com.fuzz.indicator.proxy.StateProxy;

public class CVITrackerBinder implements Binder<CutoutViewIndicator> {

    @Override
    public boolean onBind(CutoutViewIndicator view, ViewInfo viewInfo, Cursor cursor) {
        Fragment fragment = getPrimaryNavFragment(view);
        if(fragment instanceof FragmentedTrackerFragment) {
            DataSetInsulation dataSetInsulation = ((FragmentedTrackerFragment) fragment).getDataSetInsulation();
            int cellCount = dataSetInsulation.getTotalCount();
            // The measured width is read here, so the content view must already have been
            // measured; before that it is 0 and each cell gets width 0.
            ViewGroup decor = (ViewGroup)fragment.requireActivity().findViewById(android.R.id.content);

            // Guards the division; with no cells the indicator is left untouched.
            if(cellCount > 0) {
                // Integer division: a content width of 1080 pixels with 4 cells gives 270 per
                // cell, and any remainder is dropped.
                int componentWidth = decor.getMeasuredWidth()/cellCount;
                CutoutViewLayoutParams sharedLayoutParams = view.generateDefaultLayoutParams();
                sharedLayoutParams.weight = 1;
                sharedLayoutParams.cellLength = componentWidth;
                sharedLayoutParams.width = componentWidth;
                view.setAllChildParamsTo(sharedLayoutParams);
                // Hint 1 sets the bit that cells from ConstantlyGrowingCellGenerator test in
                // offsetContentBy.
                view.setOffsetHints(1);
                // Every cell has weight 1, so a weight sum equal to the count divides the row
                // evenly.
                view.setWeightSum(cellCount);
                StateProxy proxy = new PositionTrackerStateProxy(dataSetInsulation);
                view.setStateProxy(proxy);
            }
        }
        return true;
    }

    public static Fragment getPrimaryNavFragment(View v) {
        Context ctx = v.getContext();
        Activity activity = ContextUtil.getActivity(ctx);
        if (activity instanceof FragmentActivity) {
            // The support fragment manager's primary navigation fragment. It returns null when the
            // context's activity is not a FragmentActivity.
            return ((FragmentActivity) activity).getSupportFragmentManager().getPrimaryNavigationFragment();
        }
        return null;
    }
}
