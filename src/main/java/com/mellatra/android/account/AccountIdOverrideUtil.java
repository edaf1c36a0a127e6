/*
 * Builds, at most once per successful load, a lookup from form field names to ID overrides read
 * from the my_account.json asset, and serves it through getOverride. initializeMap must run first;
 * until it has filled cache, every lookup answers EMPTY. The cache is replaced in one assignment
 * rather than filled in place, so getOverride sees either the empty map or the finished one.
 */
package com.mellatra.android.account;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.SparseIntArray;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.assets.AssetsRequest;
import com.priviza.android.form.IdOverride;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.util.StringUtil;
import com.mellatra.android.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps form fields to the layout IDs their labels should use, as read from my_account.json.
 */
public final class AccountIdOverrideUtil
{
	public static final int TEXT1_ID_OVERRIDE       = android.R.id.text1;

	/**
	 * These are keys into the override arrays, not view IDs; EMPTY maps 0 to inner_label and 1 to
	 * inner_text.
	 */
	public static final int INNER_LABEL_ID_OVERRIDE =                  0;
	public static final int INNER_TEXT_ID_OVERRIDE  =                  1;
	public static final IdOverride EMPTY;
	static
	{
		SparseIntArray ids;

		ids = new SparseIntArray();
		ids.put(INNER_LABEL_ID_OVERRIDE, R.id.inner_label);
		ids.put(INNER_TEXT_ID_OVERRIDE,  R.id.inner_text);

		EMPTY = new IdOverride(ids);
	}

	/**
	 * Stays empty until initializeMap succeeds; reads here are not synchronized and depend on the
	 * reference being swapped whole.
	 */
	public static Map<String, IdOverride> cache = Collections.emptyMap();

	/**
	 * @param       field The name of the JSON field or cursor column you're
	 *                    overriding the IDs of.
	 * @return      The overridden IDs, or EMPTY if none.
	 */
	public static IdOverride getOverride
	(
		String field
	)
	{
		IdOverride result;

		// Null or unusable names, and names absent from the file, both fall back to EMPTY.
		if(StringUtil.isUsable(field))
		{
			result = cache.get(field);
			if(result == null)
			{
				result = EMPTY;
			}
		}
		else
		{
			result = EMPTY;
		}

		return result;
	}

	public static synchronized void initializeMap
	(
		Context context
	)
	{
		// If the asset fails to load or lists no fields, the map stays empty, so the next call
		// tries the load again.
		if(cache.isEmpty())
		{
			// resources and assets are resolved as the auth package
			context = new ContextWrapper(context)
			{
				@Override
				public String getPackageName()
				{
					return "com.mellatra.android.auth";
				}
			};

			final Context finalContext = context;
			final Map<String, IdOverride> map;
			RequestResult requestResult;

			map           = new HashMap<>();
			requestResult = AssetsRequest.loadFromAssets(context.getAssets(), "my_account.json");
			if(requestResult.hasSuccessResults())
			{
				((DataAccessor)requestResult.result).forEachItem
				(
					"fields",

					field ->
					{
						int                    label;
						String                 labelIdResourceName;
						SparseIntArray         ids;
						String                 name;
						IdOverride             override;

						labelIdResourceName = field.getAsString("label_id");

						label = ViewGroupUtilsApi14.resolveResource(finalContext, labelIdResourceName);

						ids = new SparseIntArray();
						ids.put(INNER_LABEL_ID_OVERRIDE, label);
						// A field such as {"field":"gender","type":"choice","label_id":...} gets
						// its resolved label under both key 0 and android.R.id.text1. Other types
						// get key 0 only, and no entry gets key 1 as EMPTY does.
						if("choice".equals(field.getAsString("type")))
						{
							ids.put(TEXT1_ID_OVERRIDE, label);
						}

						name     = field.getAsString("field");
						override = new IdOverride(ids);

						// A repeated field name overwrites the earlier entry.
						map.put(name, override);

						return false;
					}
				);
			}

			cache = map;
		}
	}
}
