/*
 * Holds the bundle keys used to pass timeslot settings, and builds the thin divider drawn between
 * timeslot cells.
 */
package com.mellatra.android.timeslot;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import androidx.core.content.ContextCompat;

import com.fuzz.indicator.ResizeableColorDrawable;
import com.mellatra.android.R;

public final class TimeslotBridge {
    //Constants..

    public static final String PRESELECTED_TIMESLOT = "preselected_timeslot";

    public static final String MAX_VIEWPORT_VISIBLE_TIMESLOT_COUNT = "max_viewport_visible_timeslot_count";

    //Methods..

    public static ColorDrawable createTimeslotDivider(Context context) {
        // The wrapper lets the drawable report its own intrinsic size: 2 px high and as wide as
        // the timeslot_divider_length dimension.
        final ResizeableColorDrawable r = new ResizeableColorDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.divider_color)));
        r.intrinsicHeight = 2;
        r.intrinsicWidth = context.getResources().getDimensionPixelOffset(R.dimen.timeslot_divider_length);
        return r;
    }
}
