package com.priviza.android.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public class AccessibilityGateway {

	public static final String ACCESSIBILITY_ENABLED = "accessibility_enabled";
	public static final String ACCESSIBILITY_SERVICES = "accessibility_services";

	public static AccessibilityGateway instance;

	/**
	 * Iterates through the process of setting content description on all child views, per
	 * the view's designation as an icon tag or not
	 */
	public void setContentDescriptionUsingTag(View view) {
		// Containers get no description themselves. Only leaf views are handled, depth first.
		if (view instanceof ViewGroup) {
			final ViewGroup group = ((ViewGroup)view);
			for (Integer i = 0; i < group.getChildCount(); i++) {
				setContentDescriptionUsingTag(group.getChildAt(i));
			}
			return; // we don't need to do anything for the container layout
		}

		// skip untagged views, icon font tags and views without a description
		final String tag = (String)view.getTag();
		final String contentDesc = "";
		if (tag != null && !tag.endsWith(".otf") && !TextUtils.isEmpty(contentDesc)) {
			// not an icon, set the content description
			view.setContentDescription(contentDesc);
		}
	}
}
