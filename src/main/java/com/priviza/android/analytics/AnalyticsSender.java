package com.priviza.android.analytics;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

/**
 * Sends analytics to one service. Named in the analytics spec with its parameters, which
 * onCreate receives; then it gets every screen and event the analytics provider logs.
 */
public interface AnalyticsSender {
    void onCreate(Context context, Bundle config);

    void send(Activity activity, Screen screen);

    void send(AnalyticsEvent event, ContentValues values);
}
