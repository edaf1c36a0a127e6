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
}
