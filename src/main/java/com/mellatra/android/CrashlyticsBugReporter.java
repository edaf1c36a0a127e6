/*
 * Registers crash reporting with Fabric, then attaches custom keys to later reports: two fixed
 * build identifiers, the default locale in two forms, and whether the app runs as an instant app.
 */
package com.mellatra.android;

import com.crashlytics.android.Crashlytics;
import com.google.android.instantapps.InstantApps;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

public class CrashlyticsBugReporter
{
	public static final String GIT_SHA_KEY = "git_sha";
	public static final String CIRCUITRY_VERSION = "circuitry_version";
	public static final String DEFAULT_LOCALE_BCP_47 = "default_locale_bcp_47";
	public static final String DEFAULT_LOCALE_COMPLETE = "default_locale_complete";
	public static final String INSTANT_APP_FLAG = "is_instant_app";

	public static void setupWith(PrimaryApplication context)
	{
		Fabric.with(context, new Crashlytics());
		Crashlytics.setString(GIT_SHA_KEY, "b4cef000d");
		Crashlytics.setString(CIRCUITRY_VERSION, "5fd32632");
		Locale locale = Locale.getDefault();
		// A failure reading the locale is reported rather than aborting setup, so the instant-app
		// key below is still set.
		try {
			Crashlytics.setString(DEFAULT_LOCALE_BCP_47, locale.toLanguageTag());
			Crashlytics.setString(DEFAULT_LOCALE_COMPLETE, locale.toString());
		} catch (Throwable t) {
			Crashlytics.logException(t);
		}
		Crashlytics.setBool(INSTANT_APP_FLAG, InstantApps.isInstantApp(context));
	}
}
