/*
 * Binds one list cell by first moving the shared cursor to the row for this holder's adapter
 * position and then letting the CellInfo bind the root view. The selection listener is set only
 * when the view's Context implements ListDelegate.ItemSelectedListener.
 */
package com.priviza.android.cell;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Pair;

import com.priviza.android.content.ListDelegate;
import com.priviza.android.form.FormSubmitter;
import com.priviza.android.model.CellInfo;

import java.util.List;

public class SimpleCellViewHolder extends CellAdapter.CellViewHolder<Object> {

    public final CellInfo cell;
    public final View rootView;
    public ListDelegate.ItemSelectedListener listener;

    public SimpleCellViewHolder(View view, Object data, CellAdapter.IndexResolver resolver, CellInfo cell) {
        super(view, data, resolver);
        this.rootView = view;
        this.cell = cell;
        Context context = view.getContext();
        if (context instanceof ListDelegate.ItemSelectedListener) {
            listener = (ListDelegate.ItemSelectedListener) context;
        }
    }

    @Override
    public void setData(CursorGetter cursorGetter, int pos, FormSubmitter holder, List<Pair<Cursor, Integer>> positions) {
        // A cell with an empty action that is not view-only gets a fresh PositionClickAction; any
        // other cell passes null, so bind receives no click mapping.
        boolean clickable = TextUtils.isEmpty(cell.action) && !cell.viewOnly;
        PositionClickAction mapping = clickable ? new PositionClickAction() : null;
        Cursor cursor = cursorGetter.getCursor();
        // Positioning must come before bind, which reads whatever row the cursor is on; the cell's
        // behavior goes to the resolver with the position.
        getResolver().moveIntoPosition(getAdapterPosition(), cursor, cell.behavior);
        cell.bind(rootView, cursor, mapping, holder, positions);
    }
}
