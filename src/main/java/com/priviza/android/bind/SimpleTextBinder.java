package com.priviza.android.bind;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.priviza.android.model.ViewInfo;

/**
 * Simple binder that takes whatever state is passed and
 * applies its first column to a view that's bound to this object using
 * setText.  Drops the variable name and assumes 1-1 correspondence.
 */
public class SimpleTextBinder implements Binder {

    /**
     * Reads only column 0 and ignores viewInfo.name. The cursor must already be positioned on a
     * row.
     */
    public boolean onBind(View view, ViewInfo viewInfo, Cursor state) {
        TextView text = (TextView) view;
        String stringResult = state.getString(0);
        text.setText(stringResult);
        return true;
    }
}
