package com.priviza.android.content;

import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import androidx.transition.ViewGroupUtilsApi14;

import com.google.android.instantapps.InstantApps;

/**
 * A class that loads data from either a DataSource declared by an instant-app, or a DataSource or
 * ContentProvider class named by the path of the URI.
 */
public class DataSourceLoader extends AttributedCursorLoader {
    public DataSource dataSource;
    private ContentObserver registeredObserver;

    public DataSourceLoader(Context context, Uri uri, String type) {
        super(context, uri, type);
    }

    @Override
    public Cursor onLoadInBackground() {
        Cursor cursor = null;
        Context context = this.getContext();
        // Instant apps resolve the source by authority from the cached providers.json entries.
        // Otherwise the URI path is used as a class name and instantiated on every load.
        if (InstantApps.isInstantApp(context)) {
            dataSource = InstantAppProviderUtil.ensureSourceEntry(
                    (Application)context.getApplicationContext(), getUri().getAuthority()).first;
        } else {
            dataSource = (DataSource) ViewGroupUtilsApi14.newInstance(getUri().getPath());
        }
        // A source that is also a ContentProvider is queried with the selection. Other sources use
        // getData.
        if (dataSource instanceof ContentProvider) {
            cursor = ((ContentProvider)dataSource).query(getUri(), null, getSelection(), null, null);
        } else {
            cursor = dataSource.getData(this.getContext());
        }
        if (cursor != null) {
            // With a null handler, onChange runs on the notifying thread. forceLoad then restarts
            // the load.
            ContentObserver observer = new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange) {
                    // If a cursor changes, force a re-load.
                    forceLoad();
                }
            };
            // InstantAppCursor results skip the notification manager and rely only on the observer
            // registered on the cursor itself.
            if (!(cursor instanceof InstantAppURINotificationManager.InstantAppCursor)) {
                // The previous load's observer is unregistered, so one observer stays registered.
                if (registeredObserver != null) {
                    InstantAppURINotificationManager.instance.unregisterContentObserver(registeredObserver);
                }
                InstantAppURINotificationManager.instance
                        .registerContentObserver(getUri(), observer);
                registeredObserver = observer;
            }
            cursor.registerContentObserver(observer);
        }
        return cursor;
    }
}
