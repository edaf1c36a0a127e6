package com.priviza.extension.olo.basket;

import com.priviza.android.net.ItemFilter;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>Filter that accepts and counts every non-null item.
 * </p>
 */
public class CountNonNullItems implements ItemFilter {
    public final AtomicInteger elementCount;

    /**
     * @param elementCount thread-safe atomic integer that is incremented for each non-null item
     */
    public CountNonNullItems(AtomicInteger elementCount) {
        this.elementCount = elementCount;
    }


    @Override
    public boolean accept(Object object) {
        // Null items are rejected and never counted. The return value says whether the item was
        // counted.
        boolean notNull = object != null;
        if (notNull) {
            elementCount.incrementAndGet();
        }
        return notNull;
    }
}
