/*
 * Serves email domain suggestions for the "domains" search. The text in the "q" parameter is
 * matched as a prefix against the list read through the resolver proxy, and the hits are wrapped
 * in a JSON-backed cursor. Recent searches are never offered, and both that cursor and any empty
 * result come from ViewGroupUtilsApi14.emptyCursor().
 */
package com.mellatra.android.account;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.ResolverProxy;
import com.priviza.android.cursor.SearchCursorDelegate;
import com.priviza.android.db.DbManager;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.DataAccessorCursor;
import com.priviza.android.net.JSONDataAccessor;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Search delegate that suggests email domains from the domain list, matching on the "q" query parameter.
 */
@SuppressWarnings("WeakerAccess")
public class DomainSearchDelegate extends SearchCursorDelegate {

	// Hash code of a domain that is never suggested.
	public static final int FORBIDDEN = 1743650958;

	@NonNull public final ResolverProxy resolverProxy;

	@SuppressWarnings({"WeakerAccess", "unused"})
	public DomainSearchDelegate(@NonNull Context context, @NonNull DbManager dbManager) {
		super(context, dbManager, "domains");

		// Built once per delegate and reused by every suggestion query.
		resolverProxy = ViewGroupUtilsApi14.create(context);
	}

	@Override public void finalize() throws Throwable {
		super.finalize();
	}

	@NonNull @Override public Cursor getRecentSearchesCursor(@NonNull Uri uri) {
		return ViewGroupUtilsApi14.emptyCursor();
	}

	@NonNull @Override public Cursor getSuggestionsCursor(@Nullable String tableName, @NonNull Uri uri) {
		String userInput = uri.getQueryParameter("q");
		DataAccessor dataAccessor = resolverProxy.queryDataAccessor("domains#list");

		final ArrayList<Object> matches = new ArrayList<>();
		// Keeps each non-null entry that starts with the typed text. For example, "gm" keeps
		// "gmail.com" and drops "yahoo.com". Duplicates in the list are kept, and the lambda
		// returns false for every entry.
		dataAccessor.forEach(object -> {
			String match = (String)object;
			if (match != null && match.startsWith(userInput)) {
				// Entries whose String.hashCode() equals FORBIDDEN are dropped even when they
				// match.
				if (match.hashCode() != FORBIDDEN) {
					matches.add(match);
				}
			}
			return false;
		});

		if (!matches.isEmpty()) {
			JSONArray jsonArray = new JSONArray(matches);
			return new DataAccessorCursor(new JSONDataAccessor(jsonArray));

		} else {
			return ViewGroupUtilsApi14.emptyCursor();
		}
	}
}
