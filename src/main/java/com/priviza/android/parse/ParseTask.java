/*
 * Runs a BaseParser on an XML resource off the main thread and delivers the result to a listener.
 * doInBackground calls parse(Context, int) and turns any failure into a null result. onPostExecute
 * passes that result, cast to T, to the listener when one is set.
 */
package com.priviza.android.parse;

import android.content.Context;
import android.os.AsyncTask;

import com.priviza.android.form.OnDataLoadedListener;

/**
 * AsyncTask implementation for parsing a xml resource.
 *
 * @param <T> A type that defines the result of your parsing task.
 */
@SuppressWarnings({"WeakerAccess", "unused", "RedundantCast"})
public class ParseTask<T> extends AsyncTask {

	// A run overwrites this parser's pullParser and resId fields.
	public final BaseParser parser;
	public final int id;
	public final Context appContext;
	public final OnDataLoadedListener<T> listener;

	public ParseTask(BaseParser parser, Context appContext, int id, OnDataLoadedListener<T> listener) {
		this.parser = parser;
		this.appContext = appContext;
		this.id = id;
		this.listener = listener;
	}

	@Override
	public Object doInBackground(Object[] params) {
		try{
			return parser.parse(appContext, id);
		}catch(Throwable t){
			if(BaseParser.logStackTraces()) {
				t.printStackTrace();
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Object result) {
		if (listener != null) {
			listener.onDataLoaded((T) result);
		}
	}
}
