/*
 * Sends a request in the background and handles the result in the foreground, on top of
 * BackgroundAction. doOperationInBackground picks an executor, builds and sends the request, then
 * narrows a successful response through the optional transformer and data path.
 * handleResultOnForeground stores the response, calls onFailure or onSuccess with a cursor over
 * the data, and triggers analytics. onUpdateAnalyticsValues fills analytics columns from the
 * response, using the published fields as a fallback.
 */
package com.priviza.android.action;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.AbstractRequestExecutorFactory;
import com.priviza.android.content.RequestExecutorFactory;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.data.RequestBuilder;
import com.priviza.android.data.ResponseTransformer;
import com.priviza.android.logging.Logger;
import com.priviza.android.model.Page;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.rumba.Rumba;
import com.priviza.android.util.JSONOperation;

abstract public class AsyncAction extends BackgroundAction<RequestResult<DataAccessor>> implements View.OnClickListener {
	public DataAccessor response;
	
	/**
	 * Looks up the response value first, then the bundle value when the response gives null or
	 * empty, then "", so the result is never null; values is not read.
	 */
	public String determineBestAnalyticsValue(String key, ContentValues values, DataAccessor data, Bundle bundle) {
		String value = data.getAsString(key);
		
		if (TextUtils.isEmpty(value) && (bundle != null)) {
			value = bundle.getString(key);
		}
		
		if (value == null) {
			value = "";
		}
		
		return value;
	}
	
	@Override
	public RequestResult<DataAccessor> doOperationInBackground(Event event) {
		RequestResult<DataAccessor> result = null;
		Activity activity = event.getActivity();
		ResolverProxy contentResolver = ViewGroupUtilsApi14.create(event.getContext());
		String source;
		
		if (activity != null) {
			// The activity's class name becomes the request source passed to buildRequest; it is
			// empty when the event has no activity.
			source = activity.getClass().getName();
		} else {
			source = "";
		}

		RequestExecutor executor = createRequestExecutor();
		
		// A subclass can supply an executor through createRequestExecutor; null falls back to the
		// shared factory's executor.
		if (executor == null) {
			AbstractRequestExecutorFactory factory = RequestExecutorFactory.factory;
			
			executor = factory.create(event.getContext()).executor;
		}
		
		// The executor is initialized with the context before buildRequest and doRequest use it.
		executor.initialize(event.getContext());
		
		RequestBuilder builder = buildRequest(executor, contentResolver, source);
		
		result = doRequest(event.getContext(), executor, builder, contentResolver);

		if ((result != null) && result.isSuccess()) {
			ResponseTransformer transformer = getResponseTransformer();
			DataAccessor raw = result.result;
			
			if (transformer != null) {
				// The transformer receives the request URL parsed as a Uri.
				Uri uri = Uri.parse(result.url);
				Context context = event.getContext();
				
				raw = transformer.transformObject(context, uri, result.result);
			}
			
			JSONOperation operation = getDataPath();
			
			if (operation != null) {
				// If the data path yields something other than a DataAccessor, including null, the
				// transformed response is kept.
				Object o = operation.get(raw);
				
				if (o instanceof DataAccessor) {
					raw = (DataAccessor) o;
				}
			}
			
			result.result = raw;
		}
		
		return result;
	}
	
	@Override
	public DataAccessor getResponse() {
		return response;
	}
	
	public DataAccessor getResponseFrom(Page page, DataAccessor accessor) {
		return page.getResponse(accessor);
	}
	
	@Override
	public void onClick(View v) {
		onAction(new EventImpl(v));
	}
	
	public RequestExecutor createRequestExecutor() {
		return null;
	}
	
	@Override
	public String getValue(String key, RequestResult<DataAccessor> data) {
		return data.result.getAsString(key);
	}
	
	@Override
	public void handleResultOnForeground(Event event, RequestResult<DataAccessor> result) {
		if (result != null) {
			// Stored before branching so that getResponse, and getMessage through it, see the
			// response in both outcomes.
			this.response = result.result;
			
			if (result.isError()) {
				// On failure the raw response is converted with the true flag, not narrowed
				// through the page as on success.
				onFailure(event, ViewGroupUtilsApi14.fromDataReader(result.result, true), result.error);
				sendAnalyticsIfNecessary(false, result, result.error);
			} else {
				View view = event.getView();
				
				Rumba.animate(view, getAnimationForSuccess());
				
				DataAccessor accessor = result.result;
				Page page = getPage();
				
				if (page != null) {
					accessor = getResponseFrom(page, accessor);
				}
				
				// The cursor is moved to its first row so onSuccess can read values right away; a
				// null cursor is passed on as null.
				Cursor data = ViewGroupUtilsApi14.fromDataReader(accessor);
				
				if (data != null) {
					data.moveToFirst();
				}
				
				onSuccess(event, data);
				
				sendAnalyticsIfNecessary(true, result, null);
			}
			
			// Logs the response only when the system property
			// "com.priviza.debug.log_network_calls" is "true".
			if ((response != null) && Boolean.getBoolean("com.priviza.debug.log_network_calls")) {
				Logger.getGlobal().log("AsyncAction -- " + response.toString());
			}
		}
		
		// The event is consumed even when the result is null.
		event.consume();
	}
	
	@Override
	public void onUpdateAnalyticsValues(ContentValues values, RequestResult<DataAccessor> result,
			Uri endpoint, ResolverProxy out) {
		// Column 0 of each row is an analytics key for this endpoint and analytics id, and each
		// key becomes an entry in values.
		Cursor cursor = out.query(endpoint, getAnalyticsId());
		DataAccessor data = result.result;
		
		if (data != null) {
			Bundle bundle = getPublishedFields();
			
			while (cursor.moveToNext()) {
				String key = cursor.getString(0);
				String value = determineBestAnalyticsValue(key, values, data, bundle);
				
				values.put(key, value);
			}
		}
		
		// Closed even when there is no response data.
		cursor.close();
	}
}
