// Stand-in for the older fraud-data SDK generation's settings holder (outside code, not served by
// any registry): the battery-collection switch and the form session that battery readings join.
package com.jalvafen.api.analytics;

import com.jalvafen.api.analytics.model.FormSession;

public final class AnalyticsConstants {
    private static volatile boolean batteryDataCollectionFlag;
    private static volatile FormSession formSession;

    private AnalyticsConstants() {
    }

    public static boolean getBatteryDataCollectionFlag() {
        return batteryDataCollectionFlag;
    }

    public static void setBatteryDataCollectionFlag(boolean flag) {
        batteryDataCollectionFlag = flag;
    }

    public static FormSession getFormSession() {
        return formSession;
    }

    public static void setFormSession(FormSession session) {
        formSession = session;
    }
}
