/*
 * Runs an asynchronous query on the uri made from "authentication/verify", with a "primary" path
 * segment and type=password, and delivers the rows to the given BasicReader.
 */
package com.priviza.android.auth;

import android.content.Context;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.AsyncQuery;
import com.priviza.android.cursor.BasicReader;

public class VerifyCredentialsQuery extends AsyncQuery<BasicReader> {

	public VerifyCredentialsQuery(Context context, BasicReader callback) {
		super(context, ViewGroupUtilsApi14.make(context, "authentication/verify")
				.buildUpon()
				.appendQueryParameter("type", "password")
				.appendPath("primary")
				.build(), callback);
	}

}
