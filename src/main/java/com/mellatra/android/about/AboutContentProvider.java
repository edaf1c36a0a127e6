/*
 * Content provider for the about data that reads the database cache first only when an endpoint is
 * given, and that hands back cursors instead of throwing when a query fails.
 */
package com.mellatra.android.about;

import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.DataContentProvider;
import com.priviza.android.cursor.SimpleErrorCursor;
import com.priviza.android.util.StringUtil;

public class AboutContentProvider extends DataContentProvider {
	@Override
	public boolean checkDatabaseCacheFirst(@NonNull String appTag,
											  @Nullable String endpoint,
											  boolean requiresNetwork) {
		// A null or unusable endpoint gives false, so the cache is not checked first.
		return StringUtil.isUsable(endpoint);
	}
	
	@Override
	public Cursor query(Uri uri,
						String[] projection,
						String selection,
						String[] selectionArgs,
						String sortOrder) {
		Cursor rslt;
		try {
			rslt = super.query(uri, projection, selection, selectionArgs, sortOrder);
		} catch (RuntimeException rx) {
			rslt = new SimpleErrorCursor(rx);
		}
		// Callers always get a cursor back: a RuntimeException becomes an error cursor that
		// carries it, and a null result becomes an empty cursor.
		return rslt == null ? ViewGroupUtilsApi14.emptyCursor() : rslt;
	}
}
