package com.mellatra.android;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.priviza.android.analytics.AnalyticsEvent;
import com.priviza.android.analytics.AnalyticsSender;
import com.priviza.android.analytics.Screen;
import com.crashlytics.android.Crashlytics;

/**
 * Forwards screen names and event strings to the Crashlytics log. Every failure is swallowed, so
 * analytics never throws into the caller.
 */
public final class CrashlyticsEventSender implements AnalyticsSender
{
	@Override
	public void onCreate(Context context, Bundle config) {
		// we don't need to do anything for Crashlytics setup.
	}

	@Override
	public void send(Activity activity, Screen screen) {
		try {
			// A null screen or name throws inside the try and is silently dropped.
			Crashlytics.log(screen.name);
		} catch (Exception e) {
			// don't die due to crash reporting problems
		}
	}

	@Override
	public void send(AnalyticsEvent event, ContentValues eventData) {
		// Only the event itself is logged, not its data.
		try {
			Crashlytics.log(event.toString());
		} catch (Exception e) {
			// don't die due to crash reporting problems
		}
	}
}
