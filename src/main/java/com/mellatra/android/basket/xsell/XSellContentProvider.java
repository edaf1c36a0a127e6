/*
 * Content provider over the shared XSellStateMachine: a query picks one of three values by its
 * selection, or by the URI fragment when no selection is given, and update records a resolution
 * for a product. Malformed or unknown queries return error cursors instead of throwing. getType,
 * insert and delete throw UnsupportedOperationException.
 */
package com.mellatra.android.basket.xsell;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.DataSource;
import com.priviza.android.cursor.SimpleErrorCursor;
import com.priviza.android.net.DataAccessorCursor;
import com.priviza.android.net.MapDataAccessor;
import com.mellatra.android.about.MultiFaultError;

import java.util.Locale;
import java.util.Map;

public class XSellContentProvider extends ContentProvider implements DataSource {
	public static final String KEY_EXPECTED_RESOLUTION = "expectedResolution";
	public static final String KEY_RESOLVE = "resolve";
	public static final String X_SELL_PRODUCT = "xsellProduct";
	public static final String LATEST_ID = "latestId";
	public static final String LATEST_RESOLUTION = "latestResolution";
	public XSellStateMachine stateMachine;

	@Override
	public boolean onCreate() {
		stateMachine = XSellStateMachine.getInstance();
		// Creation reports failure when getInstance returns null.
		return stateMachine != null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// With no selection argument, a URI ending in #latestId selects LATEST_ID.
		if(selection == null) {
			selection = uri.getFragment();
		}

		if(selection == null) {
			return new SimpleErrorCursor(new NullPointerException("All queries must present their selection up front"));
		}

		Cursor cursor;
		Map<String,String> parameterMap = ViewGroupUtilsApi14.getMostRecentValuesOfQueryParameters(uri);

		switch (selection) {
			case LATEST_RESOLUTION:
				try {
					// expectedResolution must exactly match an XSellResolution constant name; a
					// missing or unknown value makes valueOf throw, which becomes an error cursor
					// below.
					XSellResolution resolution = XSellResolution.valueOf(parameterMap.get(KEY_EXPECTED_RESOLUTION));
					boolean matches = stateMachine.isLatestResolution(resolution);

					// Holds one boolean, the result of isLatestResolution, under the key
					// latestResolution.
					cursor = new DataAccessorCursor(new MapDataAccessor(ViewGroupUtilsApi14.newObjectMap(LATEST_RESOLUTION, matches)));
					break;
				} catch (RuntimeException e) {
					// The error cursor carries both the original exception and a malformed-query
					// exception.
					cursor = new SimpleErrorCursor(new MultiFaultError(e, createMalformedQueryException()));
					break;
				}

			case X_SELL_PRODUCT:
				// Returns the cursor held by the state machine as it is.
				cursor = stateMachine.getXSellProduct();
				break;

			case LATEST_ID:
				// Holds the state machine's latest id as a string under the key latestId.
				cursor = new DataAccessorCursor(new MapDataAccessor(ViewGroupUtilsApi14.newStringMap(LATEST_ID, stateMachine.getLatestId())));
				break;

			default:
				// Any other selection is reported as malformed.
				cursor = new SimpleErrorCursor(createMalformedQueryException());
		}

		return cursor;
	}

	public IllegalArgumentException createMalformedQueryException() {
		return new IllegalArgumentException("Query uri passed to xsell did not conform to requirements.");
	}

	@Override
	public String getType(Uri uri) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	public @interface X_SELL_PROPERTY { }

	@Override
	public int update(Uri uri, ContentValues values, String key, String[] selectionArgs) {
		// Both values are read for any key, but only the resolve key acts; the resolution is
		// upper-cased first, so no_items maps to NO_ITEMS.
		String product = values.getAsString(LATEST_ID);
		String resolution = values.getAsString(LATEST_RESOLUTION);

		if (KEY_RESOLVE.equals(key)) {
			stateMachine.resolve(XSellResolution.valueOf(resolution.toUpperCase(Locale.ROOT)), product);
		}

		// Reports one row updated for every call, including keys that change nothing.
		return 1;
	}

	@Override
	public int delete(Uri uri, String s, String[] strings) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public Cursor getData(Context context) {
		// getData and getUri both return null.
		return null;
	}

	public Uri getUri() {
		return null;
	}
}
