/*
 * Reads JSON from the view info source, looked up in the cursor or the arguments bundle. If the
 * JSON is an array, the binder takes the field named by vi.name from each item and sets the
 * non-empty values on the TextView, joined by ", ". If the source or names are missing, the data
 * is null or it is not an array, the text is left as it was; the method returns true in every
 * case.
 */
package com.mellatra.android.view;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.Binder;
import com.priviza.android.bind.BinderWithArguments;
import com.priviza.android.bind.BundleCursor;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.util.StringUtil;

public class StringJoiningBinder implements Binder<TextView>, BinderWithArguments<TextView> {

    public boolean onBind(TextView view, ViewInfo vi, Cursor cursor) {
        return onBind(view, vi, cursor, null);
    }

    public boolean onBind(TextView view, ViewInfo vi, Cursor cursor, final Bundle bundle) {
        if (vi.hasSource() && vi.hasNames()) {
            String jsonData = ViewGroupUtilsApi14.getValue(vi.src, cursor, BundleCursor.create(bundle));
            if (jsonData != null) {
                DataAccessor doc = new JSONDataAccessor(jsonData);
                if (doc.isArray()) {
                    StringBuilder sb = new StringBuilder();
                    final String key = vi.name;
                    doc.forEachItem(item -> {
                        String value = item.getAsString(key);
                        if (StringUtil.isUsable(value)) {
                            // The separator goes only between usable values, e.g. item values "a",
                            // "" and "b" give "a, b".
                            if (sb.length() > 0) {
                                sb.append(", ");
                            }
                            sb.append(value);
                        }
                        return true;
                    });
                    // An array with no usable values sets empty text.
                    view.setText(sb.toString());
                }
            }
        }
        return true;
    }
}
