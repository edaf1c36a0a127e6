/*
 * A RelativeLayout with no added behaviour, marked deprecated, that also holds three analytics
 * event names.
 */
package com.priviza.android.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout used as an item of a form.
 */
@Deprecated
public class FormItemLayout extends RelativeLayout {
	
	public static final String ANALYTICS_EDIT_ON  = "form.edit.on";
	public static final String ANALYTICS_EDIT_OFF = "form.edit.off";
	public static final String ANALYTICS_DIALOG_SELECTION_CONFIRMED = "form.dialog.confirmed";

	public FormItemLayout(Context context) {
		super(context);
	}
	
	public FormItemLayout(Context context, AttributeSet attrs) {
		// Passes a default style of 0 through the three-argument constructor.
		this(context, attrs, 0);
	}

	public FormItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
