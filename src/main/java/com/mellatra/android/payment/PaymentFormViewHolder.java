/*
 * Binds a form cell only when its cursor has data. The cursor is moved to its first row, and if
 * that lands on a real row the base setData runs. An empty cursor leaves the position off the
 * rows, so the cell stays unbound.
 */
package com.mellatra.android.payment;

import android.database.Cursor;
import android.view.View;

import androidx.core.util.Pair;

import com.priviza.android.cell.CellAdapter;
import com.priviza.android.cell.CursorGetter;
import com.priviza.android.cell.SimpleCellViewHolder;
import com.priviza.android.form.FormSubmitter;
import com.priviza.android.model.CellInfo;

import java.util.List;

public class PaymentFormViewHolder extends SimpleCellViewHolder {
    public PaymentFormViewHolder(View itemView, Object callback, CellAdapter.IndexResolver resolver, CellInfo info) {
        super(itemView, callback, resolver, info);
    }

    @Override
    public void setData(CursorGetter cursors, int position, FormSubmitter submitter, List<Pair<Cursor, Integer>> formInfoList) {
        Cursor cursor = cursors.getCursor();
        cursor.moveToFirst();
        if (!cursor.isAfterLast() && !cursor.isBeforeFirst()) {
            super.setData(cursors, position, submitter, formInfoList);
        }
    }
}
