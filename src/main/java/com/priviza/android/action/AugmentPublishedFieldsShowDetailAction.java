/*
 * Merges the parent's published fields with cachedBundle into a new Bundle on each call, and
 * cached entries overwrite parent entries that share a key.
 */
package com.priviza.android.action;

import android.os.Bundle;

public class AugmentPublishedFieldsShowDetailAction extends ShowDetailAction {
	public Bundle cachedBundle = new Bundle();
	
	@Override
	public Bundle getPublishedFields() {
		Bundle bundle = new Bundle();
		Bundle publishedFields = super.getPublishedFields();
		
		if (publishedFields != null) {
			bundle.putAll(publishedFields);
		}
		
		bundle.putAll(cachedBundle);
		
		return bundle;
	}
}
