/*
 * Builds the action through ActionInfo, then applies this entry's format and request method to it.
 * The created action must be a FormSubmitter, or the cast throws.
 */
package com.priviza.android.form;

import android.content.Context;

import com.priviza.android.action.Action;
import com.priviza.android.action.ActionInfo;

/**
 * Convenience class allowing Form submission type to be defined per-action.
 */
public class FormActionInfo extends ActionInfo {
	public String format;
	public String method;

	@Override
	public Action createAction(Context ctx) {
		Action verb = super.createAction(ctx);
		
		FormSubmitter action = (FormSubmitter) verb;
		action.setFormat(format);
		action.setRequestMethod(method);
		action.setFormat(format);
		
		return action;
	}
}
