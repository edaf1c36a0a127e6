/*
 * Applies the chosen child filter when a spinner item is picked. The adapter must be a
 * FilterUIBinder.FilterAdapter, whose position 0 is the blank entry.
 */
package com.priviza.android.filter;

import android.view.View;
import android.widget.AdapterView;

public class FilterSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final FilterUIBinder binder;

    public FilterSpinnerListener(FilterUIBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // Choosing the blank entry applies nothing.
        if (position == 0) {
            Filter f = ((FilterUIBinder.FilterAdapter) adapterView.getAdapter()).filter;
        } else {
            // Child positions are shifted by one because of the blank entry, and the chosen
            // child's value becomes "true".
            Filter child = (Filter) adapterView.getAdapter().getItem(position);
            child.setValue(true);
            binder.applyFilterIfPossible(child);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
