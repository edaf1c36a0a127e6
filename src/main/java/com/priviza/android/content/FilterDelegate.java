package com.priviza.android.content;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.priviza.android.filter.Filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterDelegate extends AbstractDelegate {
    public static final String CLEAR_ALL ="@clear_all";
    public ArrayList<Filter> stage = new ArrayList<Filter>();
    /**
     * When true, only filters with a null or empty parentId are returned at the top level.
     * Children stay reachable through their parent's children list.
     */
    public boolean parentOnly;
    public FilterCallbacks listener;

    public FilterDelegate(Uri uri) {
        super(uri);
    }

    @Override
    public void loadContent() {
        markStartLoadingBegan();
        restartLoaderWith(null);
    }

    @Override
    public Loader<Cursor> onCreateDelegateLoader(int i, Bundle bundle) {
        // Disable change notification for this query and load all filters, not only the selected ones.
        Uri uri = getAdjustedUri(bundle).buildUpon()
                .appendQueryParameter("notifyOnChange", String.valueOf(false))
                .appendQueryParameter("selectedOnly", String.valueOf(false))
                .build();
        return new CursorLoader(this.getContext(), uri, null, "filter", null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Cursor cursor = data;
        markLoadingEnded();
        // Without a listener the cursor is never read.
        if (cursor != null && listener != null) {
            // Building the tree runs on a background thread. Delivery to the listener runs on the
            // UI thread in onPostExecute.
            new AsyncTask<Void, Void, Object>() {
                @Override
                protected Object doInBackground(Void... voids) {
                    HashMap<String, Filter> lookup = new HashMap<String, com.priviza.android.filter.Filter>();
                    ArrayList<com.priviza.android.filter.Filter> result = new ArrayList<com.priviza.android.filter.Filter>();
                    ArrayList<com.priviza.android.filter.Filter> joins = new ArrayList<com.priviza.android.filter.Filter>();
                    Filter filter;
                    String parentId;


                    // On the first pass, we create filters out of each entry in the cursor. We add the
                    // filter to a lookup and results, in case it is the parent. We also add it to the 
                    // joins structure, so it may point to its parent.
                    cursor.moveToPosition(-1);
                    while (cursor.moveToNext()) {
                        filter = new Filter(cursor);
                        // For duplicate ids, the later row replaces the earlier one in the lookup,
                        // so children link to the last filter with that id.
                        lookup.put(filter.id, filter);

                        // If the parent only mode is enabled, then add the filter to the result only if its
                        // parent property is not set.
                        if (parentOnly) {
                            parentId = filter.parentId;
                            // An empty parentId counts as top-level, the same as null.
                            if (parentId == null || parentId.isEmpty()) {
                                result.add(filter);
                            }
                        } else {
                            result.add(filter);
                        }

                        // Add filter to join structure
                        joins.add(filter);
                    }

                    // On the second pass, we traverse the joins structure and link any children to their parents.
                    // Because both lists refer to the same Filter objects, this operation
                    // is affecting the returned result.
                    for (com.priviza.android.filter.Filter joinable : joins) {
                        parentId = joinable.parentId;
                        if (parentId != null && !parentId.isEmpty()) {
                            Filter parentFilter = lookup.get(joinable.parentId);
                            joinable.parent = parentFilter;
                            if (parentFilter == null) continue;
                            if (parentFilter.children == null) {
                                parentFilter.children = new ArrayList<Filter>();
                            }
                            parentFilter.children.add(joinable);
                        }
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Object data) {
                    // The order is: disable with enable=false, onFilterLoadStart, each
                    // onFilterLoaded, re-enable with enable=true, then onFilterLoadComplete.
                    // Listeners therefore receive filters while enable is false.
                    getResolver().insert(getUri()
                            .buildUpon()
                            .appendQueryParameter("enable", String.valueOf(false))
                            .build(), null);
                    listener.onFilterLoadStart();
                    for (com.priviza.android.filter.Filter filter : (List<com.priviza.android.filter.Filter>) data) {
                        listener.onFilterLoaded(filter);
                    }
                    getResolver().insert(getUri()
                            .buildUpon()
                            .appendQueryParameter("enable", String.valueOf(true))
                            .build(), null);
                    listener.onFilterLoadComplete();

                }
            }.execute();
        }
    }

    public void setFilter(com.priviza.android.filter.Filter filter, boolean notify) {
        getResolver().update(getUri(), filter.toContentValues(), notify ? "" : "notify");
    }

    public static interface FilterCallbacks {
        public void onFilterLoadStart();
        public void onFilterLoaded(com.priviza.android.filter.Filter filter);
        public void onFilterLoadComplete();
    }

}
