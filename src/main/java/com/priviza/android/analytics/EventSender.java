/*
 * Reports a named analytics event by inserting into the provider's "analytics" URI with the id as
 * the "event-id" query parameter. The insert runs as an asynchronous operation, and values
 * supplies extra fields for the provider to merge with the event's params.
 */
package com.priviza.android.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.AsyncOperation;

public class EventSender extends AsyncOperation {

    public ContentValues values = new ContentValues();

    public EventSender(Context context) {
        super(context, ViewGroupUtilsApi14.make(context, "analytics"));
    }

    @Override
    public void onComplete(Object result) {
        // Nothing to do once the event has been handed to the provider
    }

    public void send(String eventId) {
        clearQuery()
            .appendQueryParameter("event-id", eventId)
            .execute();
    }

    @Override
    public Uri doOperation() {
        Uri uri = getResolverProxy().insert(getUri(), values);

        // Never null: Uri.EMPTY stands in when insert returns null.
        return (uri != null) ? uri : Uri.EMPTY;
    }
}
