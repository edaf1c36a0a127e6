/*
 * Reads one or more asset files on a background thread and merges them into one JSON object keyed
 * by the filename string passed in. For ("/a.json", "/b.json") the result is {"/a.json": contents
 * of a, "/b.json": contents of b}. Files whose result is not a JSON accessor are skipped, and
 * passing no filenames gives an empty object.
 */
package com.mellatra.android.account;

import android.content.Context;
import android.os.AsyncTask;

import com.priviza.android.assets.AssetsRequest;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.RequestResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads JSON from Assets into one DataAccessor on a background thread
 */
public class AsyncJSONTask
extends AsyncTask<String, Void, DataAccessor>
{
	public final AssetsRequest request;

	public AsyncJSONTask
	(
		Context context
	)
	{
		// The request is prepared on the constructing thread and reused for every file.
		request = new AssetsRequest();
		request.initialize(context);
	}

	@Override
	public DataAccessor doInBackground
	(
		String... filenames
	)
	{
		JSONObject rootObject;

		rootObject = new JSONObject();

		for(String filename: filenames)
		{
			DataAccessor accessor;
			RequestResult requestResult;

			// A repeated filename replaces the earlier entry in rootObject.
			requestResult = request.doRequest(filename);
			accessor      = (DataAccessor)requestResult.result;

			if(accessor instanceof JSONDataAccessor)
			{
				if(accessor.isArray())
				{
					JSONArray array;

					array = ((JSONDataAccessor)accessor).array;
					try
					{
						rootObject.put(filename, array);
					}
					catch (Throwable thrown)
					{
						// the file is left out of the result
					}
				}
				else
				{
					JSONObject object;

					object = ((JSONDataAccessor)accessor).object;
					try
					{
						rootObject.put(filename, object);
					}
					catch (Throwable thrown)
					{
						// the file is left out of the result
					}
				}
			}
		}

		return new JSONDataAccessor(rootObject);
	}
}
