/*
 * Base action that runs a subclass's doAction and then records an analytics data point through a
 * ResolverProxy. onInitialize runs once: it creates the resolver, builds the analytics uri for
 * analyticsId and checks whether the provider exists, caching the answer in a static field shared
 * by every instance. onDataReady copies the published columns into publishedFieldsBundle and asks
 * the analytics uri which keys to record. It then reads those keys from the data cursors and from
 * a cursor over the published fields, filling forAnalytics or, after addEvent, one ContentValues
 * per event id. onAction adds the view's text, description and checked state and inserts the
 * values.
 */
package com.priviza.android.action;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Checkable;

import androidx.fragment.app.Fragment;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.BundleCursor;
import com.priviza.android.content.InstantAppProviderUtil;
import com.priviza.android.content.Reloadable;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.logging.Logger;
import com.priviza.android.util.Alias;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the base for most sensible actions. It handles published fields and analytics.
 */
public class SimpleActionWithAnalytics
		implements ActionWithAnalytics, DataAware, DataAware2, ContextInitializable, PublishedFieldAware, CreationAware {
	/**
	 * These are the states of sAnalyticsState, which starts NOT_CHECKED.
	 */
	public static final int NOT_CHECKED = -1;
	public static final int DISABLED = 0;
	public static final int ENABLED = 1;

	public String analyticsId, selectedAnalyticsId;

	/**
	 * Because the field is static, the provider check happens at most once per process. It stays
	 * NOT_CHECKED if the first initialized action had no analytics uri.
	 */
	public static int sAnalyticsState = NOT_CHECKED;

	public ResolverProxy resolver;
	public Uri analyticsUri;

	public ContentValues forAnalytics;

	public Map<String, ContentValues> multiEventActionMap;

	public List<String> analyticsIds;

	public boolean isInitialized;

	public Bundle publishedFieldsBundle;

	public List<Alias> publishedFields;


	public SimpleActionWithAnalytics() {
		forAnalytics = new ContentValues();
	}

	/**
	 * The first call creates both the id list and the per-id map, which switches onDataReady into
	 * multi-event mode. Empty ids are ignored, and a duplicate id is added again.
	 */
	public void addEvent(String analyticsEventId) {
		if(!TextUtils.isEmpty(analyticsEventId)) {
			if (analyticsIds == null) {
				analyticsIds = new ArrayList<>();
				multiEventActionMap = new HashMap<>();
			}
			analyticsIds.add(analyticsEventId);
		}
	}

	public String getAnalyticsId() {
		return analyticsId;
	}

	public Bundle getPublishedFields() {
		return publishedFieldsBundle;
	}

	@Override
	public final void onAction(Event event) {
		doAction(event);

		// When values were collected for the selected id, that map entry itself becomes
		// forAnalytics and the uri is retargeted. The UI keys added below therefore also land in
		// that map entry.
		boolean isSelectingSupplementaryEvent = !TextUtils.isEmpty(selectedAnalyticsId) && multiEventActionMap != null
				&& multiEventActionMap.get(selectedAnalyticsId) != null;
		if (isSelectingSupplementaryEvent) {
			forAnalytics = multiEventActionMap.get(selectedAnalyticsId);
			setAnalyticsUriForId(selectedAnalyticsId);
		}

		// analyticsUri stays null when the resolver was null while the uri was being built.
		boolean didQueryAnalyticsProvider = analyticsUri != null;
		if (didQueryAnalyticsProvider) {
			try {
				// View might be null
				View view = event.getView();
				// We always insert the text and content description names into the analytics ContentValues
				if (view != null) {
					forAnalytics.put(KEY_UI_TEXT, ViewGroupUtilsApi14.extractText(view));
					// String.valueOf turns a missing content description into the text "null".
					forAnalytics.put(KEY_UI_DESCRIPTION, String.valueOf(view.getContentDescription()));
					if (view instanceof Checkable) {
						forAnalytics.put(KEY_UI_CHECKED, ((Checkable) view).isChecked());
					}
				}
				// Packages and logs the analytics data point
				sendAnalyticsIfNecessary(event);
			} catch ( IllegalArgumentException exception ) {
				// The action itself has already run by the time this is caught, so only the
				// analytics point is lost.
				Logger.getGlobal().log("AnalyticsProvider not enabled.");
			}
		}
	}

	@Override
	public final void onDataReady(Cursor cursor) {
		// The single-cursor form delegates here, so subclasses only need to override the varargs
		// version.
		onDataReady(new Cursor[] { cursor });
	}


	private static final String KEY_UI_TEXT = "ui.text";
	private static final String KEY_UI_DESCRIPTION = "ui.content_description";
	private static final String KEY_UI_CHECKED = "ui.checked";

	@Override
	public final void onInitialize(Context context, String adapterUriString,  List<Alias> fields) {
		// isInitialized is set last, after doInitialize. If an earlier step throws, a later call
		// retries the whole setup.
		if (!isInitialized) {
			this.publishedFields = fields;
			if (fields != null && !fields.isEmpty()) {
				// The bundle only exists here when fields are listed. Otherwise
				// onPublishedFieldsAvailable may supply one.
				publishedFieldsBundle = new Bundle();
			}

			resolver = ViewGroupUtilsApi14.create(context);

			// This uses the analyticsId set before initialization. setAnalyticsId rebuilds the uri
			// once the action is initialized.
			setAnalyticsUriForId(analyticsId);

			if (sAnalyticsState == NOT_CHECKED) {
				// Check for the presence of an analytics provider on the platform.
				// If it doesn't exist, there's no point in trying to log events.
				if (analyticsUri != null) {
					// The provider counts as present when loadProviderBundle for the uri's
					// authority returns a non-empty bundle.
					boolean analyticsAvailable = !InstantAppProviderUtil.loadProviderBundle(context, analyticsUri.getAuthority()).isEmpty();
					sAnalyticsState = (analyticsAvailable) ? ENABLED : DISABLED;
					if (sAnalyticsState == DISABLED) {
						Log.w("Circuitry", "Analytics Provider not found. Tracking will be disabled.");
					}
				}
			}
			doInitialize(context, adapterUriString, fields);
			isInitialized = true;
		}
	}

	@Override
	public void onPublishedFieldsAvailable(Bundle fields) {
		// Only the first bundle is kept, so an incoming bundle is ignored when onInitialize
		// already created one.
		if (this.publishedFieldsBundle == null) {
			this.publishedFieldsBundle = fields;
		}
	}

	@Override
	public void onCreate(Bundle bundle) {}

	public void onDataAvailable(Cursor... cursors) {}

	public void onUpdateAnalyticsValues(Event event, ContentValues values) {}

	public void doAction(Event event) {}

	public void doInitialize(Context context, String uriString, List<Alias> fields) {}

	/**
	 * When both the fragment and the activity are Reloadable, both reload. The result is true if
	 * either did.
	 */
	public boolean requestDataReload(Event event) {
		Activity activity = event.getActivity();
		Fragment fragment = event.getFragment();

		boolean requestSent = false;
		if (fragment instanceof Reloadable) {
			((Reloadable)fragment).reload();
			requestSent = true;
		}
		if (activity instanceof Reloadable) {
			((Reloadable)activity).reload();
			requestSent = true;
		}

		return requestSent;
	}

	public void sendAnalyticsIfNecessary(Event event) {
		// This requires ENABLED, so nothing is written while the state is NOT_CHECKED or DISABLED.
		// Insert failures are swallowed and logged with the uri.
		boolean writeToAnalyticsProvider = sAnalyticsState == ENABLED && analyticsId != null && resolver != null;
		if (writeToAnalyticsProvider) {
			try {
				onUpdateAnalyticsValues(event, forAnalytics);
				resolver.insert(analyticsUri, forAnalytics);
			} catch (Throwable throwable) {
				 // Some visual feedback for the developer who sees this in logs.
				Log.w("Circuitry","Analytics event failed: " + analyticsUri.toString());
			}
		}
	}

	@Override
	public void setAnalyticsId(String analyticsId) {
		this.analyticsId = analyticsId;
		if (isInitialized) {
			setAnalyticsUriForId(analyticsId);
		}
	}

	public void setSelectedAnalyticsId(String selectedAnalyticsId) {
		this.selectedAnalyticsId = selectedAnalyticsId;
	}

	/**
	 * <p>Main body of work of the extraction of bindings from the given cursors.
	 *
	 * <p>This method is called upon the ready state of data acquisition from the data source
	 * of the item to which this action is attached/bound.
	 *
	 * @param cursors the cursors that contain the data describing some aspect of the item view
	 *                for the action area.
	 */
	@Override
	public void onDataReady(Cursor ... cursors) {
		// Alias.value names the cursor column and Alias.alias the bundle key. A later cursor
		// overwrites an earlier one for the same alias.
		if (publishedFields != null && !publishedFields.isEmpty()) {
			for (Cursor cursor : cursors) {
				for (Alias alias : publishedFields) {
					int columnIndex = cursor.getColumnIndex(alias.value);
					if (columnIndex != -1) {
						String value = cursor.getString(columnIndex);
						publishedFieldsBundle.putString(alias.alias, value);
					}
				}
			}
		}

		onDataAvailable(cursors);

		// The published fields are appended as the last cursor. For example, two data cursors give
		// an array of 3, with the bundle cursor at index 2.
		int cursorTotal = cursors.length + 1;
		Cursor bundleCursor = BundleCursor.create(ViewGroupUtilsApi14.guarantee(getPublishedFields(), Bundle.EMPTY));
		Cursor[] fullCursors = new Cursor[cursorTotal];
		System.arraycopy(cursors, 0, fullCursors, 0, cursors.length);
		fullCursors[cursorTotal - 1] = bundleCursor;

		// In multi-event mode each id gets its own ContentValues and forAnalytics is untouched.
		// Otherwise the single id's values are merged into forAnalytics, accumulating across
		// calls.
		boolean initializeMultiEventMap = analyticsIds != null;
		if (initializeMultiEventMap) {
			
			for( String analyticsId : analyticsIds ) {
				ContentValues values = getValuesForEventId( analyticsId, fullCursors );
				multiEventActionMap.put(analyticsId, values);
			}

		} else {

			if (analyticsId != null) {
				ContentValues values = getValuesForEventId( analyticsId, fullCursors );
				forAnalytics.putAll(values);

			} else {
				Logger.getGlobal().log(getClass().getSimpleName() + " : no analytics Id set.");

			}
		}
		// Only the cursor created here is closed; the caller's cursors are left open.
		bundleCursor.close();
	}

	private ContentValues getValuesForEventId(String analyticsId, Cursor[] fullCursors) {
		
		ContentValues values = new ContentValues();

		// Each row's first column names a key, which is looked up in every cursor. Because later
		// cursors overwrite earlier ones, a published field beats a data column of the same name,
		// and keys found nowhere are left out.
		Cursor equations = resolver.query(analyticsUri, analyticsId);
		while(equations.moveToNext()) {
			String key = equations.getString(0);
			for (Cursor cursor : fullCursors) {
				int colIndex = cursor.getColumnIndex(key);
				if (colIndex != -1) {
					String value = cursor.getString(colIndex);
					values.put(key, value);
				}
			}
		}
		equations.close();

		return values;
	}

	private void setAnalyticsUriForId(String analyticsEventId) {
		if (resolver != null) {
			// For example, the event id "tap" yields the resolver's "analytics" uri with the query
			// parameter event-id=tap.
			this.analyticsUri = resolver.makeUri("analytics").buildUpon().appendQueryParameter("event-id", analyticsEventId).build();
		}
	}
}
