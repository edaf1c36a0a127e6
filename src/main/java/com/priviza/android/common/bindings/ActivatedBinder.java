package com.priviza.android.common.bindings;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priviza.android.bind.Binder;
import com.priviza.android.bind.BinderWithArguments;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.net.ExpandableCursor;

/**
 * Marks a RecyclerView child as activated while its group is expanded.
 */
public class ActivatedBinder implements Binder, BinderWithArguments {
    @Override
    public boolean onBind(View view, ViewInfo viewInfo, Cursor cursor, Bundle arguments) {
        return onBind((ViewGroup) view, cursor);
    }

    @Override
    public boolean onBind(View view, ViewInfo viewInfo, Cursor cursor) {
        return onBind((ViewGroup) view, cursor);
    }

    public boolean onBind(ViewGroup view, Cursor cursor) {
        // Only views laid out by a RecyclerView carry its LayoutParams. A view inflated without a
        // parent has no layout params at all.
        if (!(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            // Throw because this is restricted to the use of RecyclerView.
            String msg = "ActivatedBinder is restricted to immediate children of RecyclerViews.";
            if (view.getParent() == null) {
                msg += "\nPlease ensure your view was inflated against a non-null parent.";
            }
            throw new IllegalArgumentException(msg);
        }
        try {
            // Expandable cursor grants a reference that includes group collapse state.
            if (cursor != null) {
                // A cursor that is not an ExpandableCursor fails this cast; the catch below
                // swallows it and leaves activation unchanged.
                ExpandableCursor expandableCursor = (ExpandableCursor) cursor;
                int groupPosition = expandableCursor.getCurrentAccessor().second;
                // When a group is expanded, we want the item associated to be activated.
                boolean activated = groupPosition != -1 &&
                        !expandableCursor.collapsedGroups.get(groupPosition);
                view.setActivated(activated);
            }
        } catch (Exception e) {
            // Moving along is the more forgiving approach.
            e.printStackTrace();
        }
        // Returns false whether or not activation was set.
        return false;
    }
}
