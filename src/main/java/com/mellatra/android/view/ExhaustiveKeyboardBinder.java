package com.mellatra.android.view;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priviza.android.bind.Binder;
import com.priviza.android.model.ViewInfo;

/**
 * Attaches a RecyclerViewKeyboardListener to the view passed in if it is a RecyclerView,
 * otherwise to the matching views found among its children.
 */
public class ExhaustiveKeyboardBinder implements Binder<View> {
    /**
     * Returns false in every branch. The key listener is set only on RecyclerView instances, never
     * on the ViewGroup that was searched.
     */
    @Override
    public boolean onBind(View view, ViewInfo viewInfo, Cursor cursor) {
        if (view instanceof RecyclerView)
            view.setOnKeyListener(new RecyclerViewKeyboardListener());
        // If it's a ViewGroup, recurse down the child tree and set the listeners.
        else if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); ++index) {
                View childView = ((ViewGroup) view).getChildAt(index);
                if (childView == null)
                    continue;
                // findViewById can return the child itself or one of its descendants. Each
                // recursive call visits only that match's own children, so the walk always moves
                // deeper and ends.
                View recursiveView = childView.findViewById(viewInfo.viewId);
                if (recursiveView != null)
                    onBind(recursiveView, viewInfo, cursor);
            }
        }

        return false;
    }
}
