/*
 * When a detail shown from a search suggestion reports analytics, adds the current search text
 * under com.priviza.search_term, but only when the event's activity is a SearchableActivity and
 * values is not null.
 */
package com.priviza.android.coreux;

import android.app.Activity;
import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.priviza.android.action.Event;
import com.priviza.android.action.ShowDetailAction;
import com.priviza.android.search.CoreUXSearchFragment;

public class SearchSuggestionDetailAction extends ShowDetailAction {

	@Override
	public void onUpdateAnalyticsValues(@NonNull final Event event, final ContentValues values) {
		final Activity activity = event.getActivity();
		if (activity instanceof SearchableActivity) {
			if (values != null) {
				values.put("com.priviza.search_term", CoreUXSearchFragment.getSearchTextIfAvailable((SearchableActivity) activity));
			}
		}
	}

}
