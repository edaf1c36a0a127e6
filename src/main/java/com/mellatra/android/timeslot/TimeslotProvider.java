/*
 * Exposes timeslot release as a content query that returns a cursor. The manager is created in the
 * constructor and initialized in onCreate, once a Context is available.
 */
package com.mellatra.android.timeslot;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.DataContentProvider;
import com.priviza.android.cursor.SimpleErrorCursor;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.DataAccessorCursor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestResult;
import com.mellatra.android.auth.SSMARequestModifier;

import java.util.HashMap;
import java.util.Map;

public class TimeslotProvider extends DataContentProvider {

    public TimeslotManager timeslotManager;

    public TimeslotProvider() {
        timeslotManager = new TimeslotManager();
    }

    @Override
    public boolean onCreate() {
        boolean alive = super.onCreate();
        timeslotManager.initialize(getContext());
        return alive;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A query with no selection and no fragment releases the current slot; any other query
        // goes to the base provider.
        if (selection == null && uri.getFragment() == null) {
            return releaseCurrentTimeslot(uri);
        }
        else {
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    public Cursor releaseCurrentTimeslot(Uri uri) {
        Cursor cursor = null;
        Context context = getContext();
        HashMap<String, String> requestParameters = new HashMap<>();
        // The parameters start empty, so restaurant_id can only come from the URL's query string,
        // and this URL has none.
        Map<String, String> requestHeaders = SSMARequestModifier.createBasicAuthHeaders(context);

        DataAccessor timeslot = timeslotManager.getCurrentTimeslot();
        if (timeslot != null) {
            // The URL's last segment, "release", together with a non-null body sends doRequest to
            // releaseTimeslot. The host part is ignored, because doRequest always uses hostSSMA.
            RequestResult result = timeslotManager.doRequest("https:///release", timeslot, MethodEnum.PATCH, requestParameters, requestHeaders);
            if (result.isError()) {
                cursor = new SimpleErrorCursor(result.error);
            }
            else {
                // The slot is cleared only after a successful release, which also makes it the
                // next preselection; after an error it stays stored and the error comes back as a
                // cursor.
                timeslotManager.clearCurrentTimeslot();
                cursor = new DataAccessorCursor((DataAccessor)result.result);
            }
        }
        else {
            // With no stored slot, no request is sent and the cursor from emptyCursor() is
            // returned.
            cursor = ViewGroupUtilsApi14.emptyCursor();
        }
        return cursor;
    }
}
