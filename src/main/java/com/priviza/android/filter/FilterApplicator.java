/*
 * Pairs a filter with its binder so that one view tag carries both, and apply() hands the filter
 * to the binder.
 */
package com.priviza.android.filter;

public class FilterApplicator {

    public final Filter filter;
    public final FilterUIBinder binder;

    public FilterApplicator(Filter filter, FilterUIBinder binder) {
        this.filter = filter;
        this.binder = binder;
    }

    public void apply(){
        this.binder.applyFilterIfPossible(filter);
    }
}
