package com.priviza.android.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * ArrayAdapter that makes one of its items "not real" by
 * leaving it out of the count.
 *
 */
public class ObscuringArrayAdapter<T> extends ArrayAdapter<T>
{
    public ObscuringArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects)
    {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public int getCount()
    {
        int count = super.getCount();

        // Hides the last item: a list of 5 reports 4, so position 4 is never shown. An empty list
        // stays at 0.
        return count <= 0 ? 0 : count - 1;
    }
}
