/*
 * Formats info.srcResId with the cursor's 1-based position and its row count, so position 1 in 5
 * rows passes 2 and 5; a null or empty cursor leaves the text as it was.
 */
package com.mellatra.android.account.create;

import android.database.Cursor;
import android.widget.TextView;

import com.priviza.android.bind.Binder;
import com.priviza.android.model.ViewInfo;

public class CursorPositionBinder implements Binder<TextView> {
    @Override
    public boolean onBind(TextView v, ViewInfo info, Cursor c) {
        if(c != null && c.getCount() > 0)
            v.setText(v.getContext().getString(info.srcResId, c.getPosition()+1, c.getCount()));
        return true;
    }
}
