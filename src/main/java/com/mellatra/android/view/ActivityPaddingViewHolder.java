/*
 * Cell view holder that, once the base holder is built, sets the view's left and right padding to
 * the activity horizontal margin dimension.
 */
package com.mellatra.android.view;

import android.content.res.Resources;
import android.view.View;

import com.priviza.android.cell.CellAdapter;
import com.priviza.android.cell.SimpleCellViewHolder;
import com.priviza.android.model.CellInfo;
import com.mellatra.android.R;

public class ActivityPaddingViewHolder extends SimpleCellViewHolder {
    public ActivityPaddingViewHolder(View viewToFeed, Object layoutRef, CellAdapter.IndexResolver indexResolver, CellInfo cellInfo) {
        super(viewToFeed, layoutRef, indexResolver, cellInfo);

        Resources res = viewToFeed.getResources();
        int hPadding = res.getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        // Top and bottom padding are read back and passed through unchanged, so only the
        // horizontal padding changes. The value is in pixels, as returned by
        // getDimensionPixelSize.
        viewToFeed.setPadding(hPadding, viewToFeed.getPaddingTop(), hPadding, viewToFeed.getPaddingBottom());
    }
}
