/*
 * ArrayAdapter that treats the last item of its list as a placeholder: the item is left out of the
 * count, and it is drawn in the placeholder color whenever its position is rendered.
 */
package com.mellatra.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.List;

public class ArrayAdapterWithPlaceholder<T> extends ArrayAdapter<T> {
    public Context context;
    public List<T> items;
    public int placeholderColorId;

    public ArrayAdapterWithPlaceholder(Context context, int resource, List<T> items, int placeholderColorId) {
        super(context, resource, items);
        this.context = context;
        this.items = items;
        this.placeholderColorId = placeholderColorId;
    }

    @Override
    public int getCount() {
        final int count = super.getCount();
        // One item is hidden from the count. A list of 4 reports 3, and an empty list reports 0
        // rather than -1.
        return count > 0 ? count - 1 : 0;
    }

    @NonNull
    @Override
    final public View getView(final int position, @Nullable View convertView, @NonNull final ViewGroup parent) {
        // The cast needs the item layout's root to be a TextView, which ArrayAdapter also needs
        // when it is built from a resource alone.
        final TextView v = (TextView) super.getView(position, convertView, parent);
        if (position == items.size() - 1) {
            v.setTextColor(ContextCompat.getColor(context, placeholderColorId));
        }

        return v;

    }
}
