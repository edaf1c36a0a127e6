package com.mellatra.android.customtabs;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;

import com.priviza.android.action.Event;
import com.priviza.android.action.SimpleActionWithAnalytics;
import com.priviza.android.util.Alias;
import com.priviza.android.util.ContextUtil;
import com.mellatra.android.R;

import java.util.Collections;
import java.util.List;

/**
 * A simple action which will open a URL in a Chrome Custom Tab if one is
 * available, or using the default handler if one is not.
 *
 * The session is taken from the action's activity when that activity implements
 * {@link CustomTabAware}.
 */
public class CustomTabsAction extends SimpleActionWithAnalytics {
	/**
	 * Set by doInitialize and launched by doAction, so doInitialize must run first.
	 */
	public Uri parsedUri;

	/**
	 * Given a context, this will get the desired custom tabs session that should be used.
	 *
	 * @param context: Some context, such as an activity or the context of a view.
	 * @return the activity's preferred session, or null if its activity is not a {@link CustomTabAware}.
	 */
	public CustomTabsSession deriveCustomTabsSession(Context context) {
		CustomTabsSession session = null;
		// only derive from an activity context
		Activity activity = ContextUtil.getActivity(context);
		if (activity instanceof CustomTabAware) {
			session = ((CustomTabAware) activity).getPreferredSession();
		}
		return session;
	}

	/**
	 * Open the Chrome custom tab with the URL registered in doInitialize.
	 */
	@Override
	public void doAction(Event event) {
		Context context = event.getContext();
		CustomTabsSession session = deriveCustomTabsSession(context);

		CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
		// only target the session's browser when a session is available; the builder pins the
		// package to that browser and passes the session along (no session passes none)
		if (session != null) {
			builder.setSession(session);
		}

		builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorAccentDark));

		// lets the browser open instant apps
		builder.setInstantAppsEnabled(true);

		CustomTabsIntent customTabIntent = builder.build();

		// pass the original context, which could be the activity
		customTabIntent.launchUrl(context, parsedUri);
	}

	@Override
	public void doInitialize(Context context, String url, List<Alias> parameters) {
		// parse the URL once here so doAction can use it
		parsedUri = Uri.parse(url);

		// let the browser prepare for the URL if possible
		CustomTabsSession session = deriveCustomTabsSession(context);
		if (session != null) {
			// This hint passes empty extras and no other likely URLs. Preparing the URL is only a
			// hint, so a failure is ignored.
			session.mayLaunchUrl(parsedUri, Bundle.EMPTY, Collections.<Bundle>emptyList());
		}
	}
}
