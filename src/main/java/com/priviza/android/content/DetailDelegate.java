/*
 * Loads one item's detail cursor through a loader, adding the item id stored in the arguments as a
 * query parameter. It reports the result to an OnContentLoadedListener. setItemId stores the id
 * and calls loadContent, which restarts the loader only when an id is present. onLoadFinished
 * separates error cursors, this delegate's own loader (id 4) and other loaders, which only update
 * published fields.
 */
package com.priviza.android.content;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.content.Loader;
import androidx.transition.ViewGroupUtilsApi14;

public class DetailDelegate extends AbstractDelegate {
    public OnContentLoadedListener listener;

    public interface OnContentLoadedListener extends AbstractDelegate.ErrorListener {
        void onContentLoaded(Cursor cursor);
    }

    public DetailDelegate(Uri uri) {
        super(uri);
    }

    private String getItemId() {
        return getArguments().getString("com.priviza.id");
    }

    public String getSelection() {
        return getPage().getPageIdentifier();
    }

    @Override
    public void loadContent() {
        markStartLoadingBegan();
        loadRequiredUris();
        // With no id, loadRequiredUris still runs but no detail loader is restarted.
        if (this.getItemId() != null) {
            restartLoaderWith(this.getArguments());
        }
    }

    @Override
    public Loader<Cursor> onCreateDelegateLoader(int loaderId, Bundle bundle) {
        final Uri adjusted = getAdjustedUri(bundle);
        final String id = this.getItemId();
        // The act_like_id_exists parameter is added on every load, with or without an id.
        final Uri.Builder b = adjusted
                .buildUpon()
                .appendQueryParameter("com.priviza.act_like_id_exists", "true");

        // If the item id is set, add it to the query.
        if (id != null) {
            b.appendQueryParameter("id", id);
        }

        Uri dataTypeUri = b.build();
        Loader loader;
        // Instant apps and scheme-less URIs load through DataSourceLoader. All others go through
        // the content resolver. Both take the page identifier as the selection.
        if (this.isInstantApp() || TextUtils.isEmpty(dataTypeUri.getScheme()))
            loader = new DataSourceLoader(this.getContext(), dataTypeUri, getSelection());
        else
            loader = new AttributedCursorLoader(this.getContext(), dataTypeUri, getSelection());
        return loader;
    }

    @Override
    public void reload() {
        // A reload requested while a load is in progress is skipped rather than queued.
        if (!isLoading()) {
            loadContent();
        }
    }

    public void setContentLoadedListener(OnContentLoadedListener listener) {
        this.listener = listener;
    }

    public void setItemId(String itemId) {
        getArguments().putString("com.priviza.id", itemId);
        loadContent();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        markLoadingEnded();

        // If we got a result...
        if (data != null) {
            // Keep the cursor with the delegate's data, keyed by the loader id.
            addData(loader.getId(), data);
            // An error cursor is still stored by addData, then moved to its first row before the
            // listener and onError receive it.
            Throwable error = ViewGroupUtilsApi14.getError(data);
            if (error != null) {
                data.moveToFirst();
                if (listener != null)
                    listener.onLoadError(error, data);
                onError(error, data);
            } else if (loader.getId() == getId()) {
                if (data.moveToFirst()) {
                    updatePublishedFields(data);
                    updateStateAndBind(loader.getId());
                    if (listener != null) {
                        listener.onContentLoaded(data);
                    }
                }
            } else if (data.moveToFirst()) {
                // Cursors from any other loader id go to the loader-aware overload and never reach
                // the listener.
                updatePublishedFields(loader, data);
                updateStateAndBind(loader.getId());
            }
        }
    }

    @Override
    public int getId() {
        return 4;
    }

    /**
     * A hook called after the listener's onLoadError for every error cursor.
     */
    public void onError(Throwable exception, Cursor cursor) {
        // Do nothing, override to do something
    }

}
