/*
 * Every operation builds a fresh uri from the store uri, with the key (and, for writes, the value)
 * as query parameters, and calls query, insert or delete on the resolver. Nothing is cached
 * locally, so each read goes to the provider.
 */
package com.priviza.android.auth;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.ResolverProxy;

/**
 * Stores string key/string value pairs through the "authentication/store" provider uri,
 * with keys prefixed by the storage name
 */
public class AuthenticationAwareStorage {
	public ResolverProxy resolver;
	public Uri uri;
	public String storageName;
	
	public AuthenticationAwareStorage(Context context, String name) {
        resolver = ViewGroupUtilsApi14.create(context);
		uri = resolver.makeUri("authentication/store");
		// The underscore separates name from key: storage "prefs" with key "token" uses
		// prefs_token.
		storageName = name + "_";
	}

	public String getString(String key, String defaultValue) {
		Uri theUri = uri.buildUpon().appendQueryParameter("key", storageName+key).build();
		Cursor cursor = resolver.query(theUri);
		String value = defaultValue;
		// An empty cursor yields defaultValue; with a row, the value column is returned even if it
		// is null.
		if ( cursor.moveToFirst() ) {
			value = cursor.getString(cursor.getColumnIndex("value"));
		}
		cursor.close();
		return value;
	}
	
	public AuthenticationAwareStorage putLong(String key, long value) {
		// Longs are stored as decimal text, e.g. 42 as "42", and come back through getString as
		// text.
		putString(key, String.valueOf(value));
		return this;
	}
	
	public AuthenticationAwareStorage putString(String key, String value) {
		resolver.insert(uri.buildUpon().appendQueryParameter("key", storageName+key).appendQueryParameter("value", value).build());
		// Returns this so puts can be chained.
		return this;
	}
	
	public void remove(String key) {
		resolver.delete(uri.buildUpon().appendQueryParameter("key", storageName+key).build());
	}
}
