/*
 * Sends the itemKey value of each item whose id is non-null and not yet in seenIds to append,
 * until reset clears the seen ids.
 */
package com.mellatra.android.util;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.ItemFilter;

import java.util.HashSet;
import java.util.Set;

public abstract class CollatingFilter implements ItemFilter<DataAccessor>{

    public final Set<Object> seenIds = new HashSet<>();
    public final String itemKey;

    public CollatingFilter(final String itemKey) {
        this.itemKey = itemKey;
    }

    public abstract void append(String value);

    public void reset() {seenIds.clear();}

    @Override
    public boolean accept(final DataAccessor item) {
        if(item != null) {
            final Object id = item.get("id");
            if(id != null && seenIds.add(id)) append(item.getAsString(itemKey));
        }
        // Returns false for every item, so the filter lets nothing through and serves only to
        // collect values.
        return false;
    }
}
