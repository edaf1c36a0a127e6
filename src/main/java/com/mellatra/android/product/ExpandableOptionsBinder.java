/*
 * Gives the expandable binder a checker that reports true while the drawer_arrow view found
 * relative to contextualView has zero rotation. With no such view, the checker is null.
 */
package com.mellatra.android.product;

import android.database.Cursor;
import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.common.bindings.ExpandableBinder;
import com.priviza.android.model.ViewInfo;
import com.mellatra.android.R;

public class ExpandableOptionsBinder extends ExpandableBinder {
	@Override
	public ExpandableBinder.Checker getChecker(View contextualView, ViewInfo viewInfo, Cursor source) {
		final View maybeDrawerArrow = ViewGroupUtilsApi14.getRelative(contextualView, 1, R.id.drawer_arrow);
		return maybeDrawerArrow != null ? () -> maybeDrawerArrow.getRotation() == 0 : null;
	}
}
