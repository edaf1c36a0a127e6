/*
 * App link that always permits published fields and appends them to the link as query parameters.
 */
package com.priviza.android.action;

import android.net.Uri;
import android.os.Bundle;

import com.priviza.android.util.StringUtil;

public class AggregatingAppLinkAction extends LeanAppLinkAction {
	@Override
	public void attachPublishedFields(Event event, Uri.Builder builder) {
		Bundle publishedFields = event.getPublishedFields();
		
		if (publishedFields != null && !publishedFields.isEmpty()) {
			for (String key : publishedFields.keySet()) {
				Object value = publishedFields.get(key);
				// Only non-null CharSequence values with a usable key are appended, and any key
				// containing "password" in any letter case is skipped.
				boolean safeValue = value != null
						&& StringUtil.isUsable(key)
						&& !key.toLowerCase().contains("password")
						&& value instanceof CharSequence;
				
				if (safeValue) {
					builder.appendQueryParameter(key, value.toString());
				}
			}
		}
	}
	
	@Override
	public boolean permitPublishedFields(Event event) {
		return true;
	}
}
