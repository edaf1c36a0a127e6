package com.mellatra.android.util;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.ItemFilter;

/**
 * Adds up one numeric field over every item it is offered. Items without a number in that field
 * add nothing. It never stops an iteration.
 */
public class SumUpFilter implements ItemFilter<DataAccessor> {

    /**
     * The field summed when none is named.
     */
    public static final String DEFAULT_FIELD = "cost";

    public final String field;
    public double total = 0;

    public SumUpFilter() {
        this(DEFAULT_FIELD);
    }

    public SumUpFilter(String field) {
        this.field = field;
    }

    @Override
    public boolean accept(DataAccessor item) {
        if (item != null) {
            Double value = item.getAsDouble(field);
            if (value != null && !value.isNaN()) {
                total += value;
            }
        }
        return false;
    }

    public double getTotal() {
        return total;
    }
}
