/*
 * Child view holder whose item view must be both a Checkable and a TextView, and which is cast to
 * each. setData ignores position and binds the item through its CellInfo, using the cursor from
 * the CursorGetter.
 */
package com.mellatra.android.timeslot;

import android.database.Cursor;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.priviza.android.cell.CursorGetter;
import com.priviza.android.form.FormSubmitter;
import com.priviza.android.model.CellInfo;
import com.mellatra.android.collapsible.external.CheckableChildViewHolder;

import java.util.List;

public class CheckTextViewHolder extends CheckableChildViewHolder<String> {
    public final Checkable checkable;
    public final TextView label;
    public final CellInfo layout;

    /**
     * Throws ClassCastException if itemView does not implement both types.
     */
    public CheckTextViewHolder(View itemView, CellInfo layout) {
        super(itemView);
        checkable = (Checkable) itemView;
        label = (TextView) itemView;
        this.layout = layout;
    }

    @Override
    public Checkable getCheckable() {
        return checkable;
    }

    @Override
    public void setData(CursorGetter cursorGetter, int position, FormSubmitter formSubmitter, List<Pair<Cursor, Integer>> lookupList) {
        layout.bind(itemView, cursorGetter.getCursor(), null, formSubmitter, lookupList);
    }
}
