/*
 * Tab fragment for the about screen that shows a status view while the tabs load and connects the
 * page indicator to the pager. The status view is put in its progress state once the activity is
 * created. The load callbacks later switch it to error or hide it. Views found in onViewCreated
 * are dropped in onDestroyView, which is why every later use checks them for null.
 */
package com.mellatra.android.about;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.priviza.android.tab.TabDelegateFragment;
import com.priviza.android.view.StatusView;
import com.fuzz.indicator.CutoutViewIndicator;
import com.mellatra.android.R;
import com.mellatra.android.view.ErrorSuppressingViewPagerStateProxy;

public class AboutFragment extends TabDelegateFragment {
	public CutoutViewIndicator indicator;
	public StatusView statusView;

	@Override
	public Bundle getExtras() {
		Bundle rslt = super.getExtras();
		// Never returns null, so statusView.onCreate always gets a bundle.
		rslt = rslt == null ? new Bundle() : rslt;
		return rslt;
	}

	@Override
	public int getLayoutId() {
		return R.layout.screen_tabs_with_images;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (statusView != null) {
			statusView.onCreate(getExtras());
			statusView.setVisibility(View.VISIBLE);
			// The status view stays in its progress state until onTabsLoaded or onTabsLoadError
			// changes it.
			statusView.setState(StatusView.PROGRESS);
		}
	}
	
	@Override
	public void onDestroyView() {
		if (indicator != null) {
			// Detaches the indicator from the pager before the reference is dropped.
			indicator.setViewPager(null);
			indicator = null;
		}
		if (statusView != null) {
			statusView = null;
		}
		super.onDestroyView();
	}
	
	@Override
	public void onTabsLoadError(Throwable error, Cursor data) {
		if (statusView != null) {
			statusView.setState(StatusView.ERROR, error);
		} else {
			// With no status view, error handling is left to the superclass.
			super.onTabsLoadError(error, data);
		}
	}
	
	@Override
	public void onTabsLoaded(Cursor data) {
		super.onTabsLoaded(data);
		
		if ( statusView!= null) {
			statusView.setVisibility(View.GONE);
			statusView.setState(StatusView.INACTIVE);
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		indicator = (CutoutViewIndicator) view.findViewById(R.id.indicator);
		statusView = (StatusView) view.findViewById(R.id.status);
	}
	
	@Override
	public void swapCursor(Cursor cursor) {
		// The cursor swap and indicator setup run 100 ms later on the main thread, wherever this
		// method is called from. The null check inside the runnable covers a view that was
		// destroyed during the delay.
		Handler handler = new Handler(Looper.getMainLooper());
		
		long delayMillis = 100L;
		
		handler.postDelayed(() -> {
			super.swapCursor(cursor);
			
			if (indicator != null) {
				// getPager().getPager() must be a ViewPager for this cast. The cell length equals
				// the indicator's measured width, so one cell spans the whole indicator.
				indicator.setStateProxy(new ErrorSuppressingViewPagerStateProxy((ViewPager) getPager().getPager(), indicator));
				indicator.setCellLength(indicator.getMeasuredWidth());
			}
		}, delayMillis);
	}
}
