package com.mellatra.android.view;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.priviza.android.bind.Binder;
import com.priviza.android.model.ViewInfo;
import com.mellatra.android.R;

/** Adds an endDrawable to the TextView that's bound to this class. */
public class LocationDrawableBinder implements Binder<TextView> {
    /**
     * Sets the drawable display at the end of the text view.  This accounts for text orientation
     * and is preferred over setCompoundDrawables(Drawable, Drawable, Drawable, Drawable).
     * @param view the view to set the end drawable on.
     * @param drawable the drawable to display at the end.
     */
    public static void setEndDrawable(TextView view, Drawable drawable) {
        view.setCompoundDrawablesRelative(null, null, drawable, null);
    }

    @Override
    public boolean onBind(TextView view, ViewInfo viewInfo, Cursor data) {
        // A null drawable leaves the view unchanged, and false is returned either way.
        Drawable drawable = AppCompatResources.getDrawable(view.getContext(), R.drawable.ic_my_location_24dp);
        if (drawable != null) {
            // setCompoundDrawablesRelative uses the drawable's existing bounds. Without setBounds,
            // the icon would draw with empty bounds.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            setEndDrawable(view, drawable);
        }
        return false;
    }
}
