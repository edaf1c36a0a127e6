/*
 * A Toolbar whose title is written into a child TextView with id title, and the base title is not
 * used. When that child is missing, a message naming the missing resource id is logged instead.
 */
package com.mellatra.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.transition.ViewGroupUtilsApi14;

import com.mellatra.android.R;

public class DelegatingToolbar extends Toolbar {

	public DelegatingToolbar(Context context) {
		super(context);
	}

	public DelegatingToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DelegatingToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setTitle(CharSequence text) {
		TextView tv = findViewById(R.id.title);

		// The base setTitle is not called in either branch, so a missing child means no title is
		// shown at all.
		if (tv != null) {
			tv.setText(text);
		} else if (getResources() != null) {
			ViewGroupUtilsApi14.getPreferred(isInEditMode()).logToLayoutLib(
					"resources.missing", "No child TextView with id " +
							getResources().getResourceName(R.id.title) + " found.");
		}
	}

}
