/*
 * Binds a RecyclerView by putting a timeslot-restricting response transformer on its adapter view
 * info; any other kind of view info is left unchanged.
 */
package com.mellatra.android.timeslot;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import com.priviza.android.bind.Binder;
import com.priviza.android.model.AdapterViewInfo;
import com.priviza.android.model.ViewInfo;

public class TimeRestrictionBinder implements Binder<RecyclerView> {

    @Override
    public boolean onBind(RecyclerView target, ViewInfo info, Cursor cursor) {
        if (info instanceof AdapterViewInfo) {
            AdapterViewInfo adapterInfo = (AdapterViewInfo) info;
            adapterInfo.responseTransformer = new TimeRestrictionResponseTransformer();
        }
        return false;
    }
}
