/*
 * Answers device-form questions by asking PackageManager for system features, except isTablet,
 * which reads the screen configuration instead.
 */
package com.mellatra.android.util;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

public final class HardwareCheck {

    public static boolean hasFeature(PackageManager pm, String features) {
        return pm.hasSystemFeature(features);
    }

    public static boolean isAuto(PackageManager pm) {
        return hasFeature(pm, PackageManager.FEATURE_AUTOMOTIVE);
    }

    public static boolean isIoT(PackageManager pm) {
        return hasFeature(pm, "android.hardware.type.iot") || hasFeature(pm, PackageManager.FEATURE_EMBEDDED);
    }

    public static boolean isTablet(Resources resources) {
        Configuration configuration = resources.getConfiguration();
        // Size bits above LARGE mean an extra-large screen; otherwise a smallest width of at least
        // 600dp still counts, so a device reporting exactly 600dp is a tablet.
        final boolean conf = (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE;
        return conf || configuration.smallestScreenWidthDp >= 600;
    }

    public static boolean isTv(PackageManager pm) {
        // Any one of the three features is enough.
        return hasFeature(pm, "com.google.android.tv") || hasFeature(pm, PackageManager.FEATURE_TELEVISION) || hasFeature(pm, PackageManager.FEATURE_LEANBACK);
    }

    public static boolean isWearable(PackageManager pm) {
        return hasFeature(pm, PackageManager.FEATURE_WATCH);
    }
}
