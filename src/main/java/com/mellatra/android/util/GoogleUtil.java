package com.mellatra.android.util;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

/**
 * Utility methods involving Google Services.
 */
public final class GoogleUtil {

    public static final Integer[] COULD_BE_AVAILABLE_RIGHT_NOW = {0, 18, 9};

    /**
     * Checks whether Google Play Services is available.
     * @param ctx a context
     * @return true if Google Play Services is available on this device, false otherwise.
     */
    public static boolean googlePlayServicesAreAvailable(Context ctx) {
        // Any status code in COULD_BE_AVAILABLE_RIGHT_NOW counts as available, checked against the
        // version code the client library was built with.
        return Collections3.contains(
                COULD_BE_AVAILABLE_RIGHT_NOW,
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
        );
    }

}
