/*
 * Fetches the current user from this page's URL and returns the parsed response as a cursor, or
 * null when the request reports an error.
 */
package com.priviza.android.auth;

import android.database.Cursor;

import com.priviza.android.data.Request;
import com.priviza.android.data.RequestBuilder;
import com.priviza.android.model.Page;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.DataAccessorCursor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;

public class SimpleWhoami extends Page implements Whoami<DataAccessor> {

	@Override
	public Cursor whoami(RequestExecutor executor, RequestBuilder builder) {
		// The base URL is set before build so that the request targets the page's URL with the
		// builder's parameters and headers.
		builder.setBaseUrl(getUrl());
		Request request = builder.build();
		RequestResult result = executor.doRequest(request.getUrl(), null, request.parameters, request.headers);
		return !result.isError() ? new DataAccessorCursor(getResponse((DataAccessor) result.result)) : null;
	}
}
