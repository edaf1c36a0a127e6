package com.priviza.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import com.google.android.material.R;

/**
 * Utility methods for getting information about a Context.
 *
 */
public final class ContextUtil
{
    /**
     * Resource ID of the accent color.
     */
    public static final int[] ACCENT_COLOR = new int[] { R.attr.colorAccent };

    /**
     * Gets the color of the currently-set accent.
     *
     * @param context the Context
     * @return a ColorStateList
     */
    public static ColorStateList getAccentColor(Context context)
    {
        TypedArray array = null;
        ColorStateList accent = null;

        try
        {
            // Resolves colorAccent from the context's theme; index 0 below is the single entry of
            // ACCENT_COLOR.
            array = context.obtainStyledAttributes(ACCENT_COLOR);

            accent = array.getColorStateList(0);
        }
        finally
        {
            // Recycled in finally so the TypedArray is released even when the lookup throws;
            // accent stays null if nothing was read.
            if (array != null)
            {
                array.recycle();
            }
        }

        return accent;
    }

    /**
     * Gets the Activity from the Context, or returns null if there is no
     * associated Activity.
     *
     * @param context the Context
     * @return the Activity from the Context or null
     */
    public static Activity getActivity(Context context)
    {
        // Unwraps ContextWrapper layers until an Activity or a non-wrapper is reached, so an
        // Application context yields null.
        while (context instanceof ContextWrapper && !(context instanceof Activity))
        {
            context = ((ContextWrapper)context).getBaseContext();
        }

        return context instanceof Activity ? (Activity)context : null;
    }
}
