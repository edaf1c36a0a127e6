package com.priviza.android.util;

import android.os.Bundle;

/**
 * An update that will get applied to a Bundle at a future date.
 *
 */
public interface BundleUpdate
{
    /**
     * Implementations change the given bundle in place.
     */
    void apply(Bundle bundle);

    /**
     * Key under which {@link #put(boolean)} records whether a quantity is nonzero.
     */
    String NONZERO_QUANTITY = "nonzero_quantity";

    /**
     * An update that records whether a quantity is nonzero.
     */
    static BundleUpdate put(final boolean nonzeroQuantity)
    {
        return bundle -> bundle.putBoolean(NONZERO_QUANTITY, nonzeroQuantity);
    }
}
