/*
 * Inserts a row through the resolver proxy at the sender's own URI, copying that URI's name query
 * parameter into the values.
 */
package com.priviza.extension.olo.states;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.priviza.android.analytics.EventSender;

public class AllergenInsertSender extends EventSender {

    public AllergenInsertSender(BasketAllergens allergens, Context context) {
        super(context);
    }

    @Override public Uri doOperation() {
        ContentValues values = new ContentValues();
        values.put("name", getUri().getQueryParameter("name"));

        // Send
        Uri inserted = getResolverProxy().insert(getUri(), values);
        // Callers get Uri.EMPTY instead of null when the insert returns no URI.
        return inserted == null ? Uri.EMPTY : inserted;
    }
}
