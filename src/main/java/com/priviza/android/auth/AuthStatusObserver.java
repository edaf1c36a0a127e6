/*
 * Reports whether the user is authenticated. It queries an authentication/check uri on a
 * background task and hands the is_authenticated extra of the result to a listener. listen
 * registers a content observer on that uri, delivered on the main looper, so each change triggers
 * a fresh query; stop unregisters it. Every listen replaces the fields.
 */
package com.priviza.android.auth;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.ResolverProxy;

public class AuthStatusObserver {
	public interface AuthListener {
		public void onStatus(boolean isLoggedIn);
	}

	public AuthListener listener;
	public ResolverProxy resolver;
	public Uri uri;
	public ContentObserver contentObserver;
	
	public final void queryStatus() {
		// The task captures the current resolver, uri and listener, so a later listen does not
		// redirect a query already in flight.
		new AuthCheckAsyncTask(resolver, uri, listener).execute();
	}

	/**
	 * Reports the status now, and again on each change of it until stop is called.
	 */
	public void listen(Context context, AuthListener listener) {
		// Any earlier observer is unregistered first, so repeated listen calls keep at most one
		// registration.
		stop();
		this.listener = listener;
		this.resolver = ViewGroupUtilsApi14.create(context);
		this.uri = ViewGroupUtilsApi14.make(context, "authentication/check");
		this.contentObserver = new RunnableContentObserver(new Handler(Looper.getMainLooper()), this::queryStatus);
		// Passing true also fires the observer on changes to uris below authentication/check.
		resolver.registerContentObserver(uri, true, contentObserver);
		queryStatus();
	}

	/**
	 * Stops reporting status changes.
	 */
	public void stop() {
		// The null check makes stop a no-op before listen or after an earlier stop.
		if (contentObserver != null) {
			resolver.unregisterContentObserver(contentObserver);
			contentObserver = null;
		}
	}
	
	public static class AuthCheckAsyncTask extends AsyncTask<Void, Void, Cursor> {
		public AuthListener listener;
		public ResolverProxy resolver;
		public Uri uri;
		
		public AuthCheckAsyncTask(ResolverProxy resolver, Uri uri, AuthListener listener) {
			this.listener = listener;
			this.resolver = resolver;
			this.uri = uri;
		}
		
		@Override
		public Cursor doInBackground(Void... params) {
			return resolver.query(uri);
		}
		
		@Override
		public void onPostExecute(Cursor result) {
			Bundle extras = result.getExtras();
			// A missing key counts as logged out.
			boolean isLoggedIn = extras.getBoolean("is_authenticated", false);
			result.close();
			listener.onStatus(isLoggedIn);
		}
	}
}
