/*
 * Shows a confirm/cancel AlertDialog whose texts onCreate configures and onDataReady can fill with
 * variables. Each text has a resource id field and a string field: onCreate stores a String
 * parameter in the string field and an Integer parameter in the id field. doAction prefers a
 * non-empty string over the id. Button clicks and cancellation are ignored.
 */
package com.priviza.android.action;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.priviza.android.script.VariableUtil;

public class AlertDialogAction extends SimpleActionWithAnalytics implements DataAware2, DialogInterface.OnCancelListener,
		DialogInterface.OnClickListener {
	public static final String TITLE = "title";
	public static final String MESSAGE = "message";
	public static final String LABEL_CONFIRM = "confirm";
	public static final String LABEL_CANCEL = "cancel";
	
	public int title;
	public String titleString;
	public int message;
	public String messageString;
	public int confirm;
	public String confirmString;
	public int cancel;
	public String cancelString;
	
	/**
	 * Returns the string unless it is null or empty, then the resource text for a positive id, and
	 * otherwise null; for example, id 0 with "" gives null.
	 */
	public final String getValue(Context context, int id, String string) {
		if (TextUtils.isEmpty(string)) {
			if (id > 0) {
				string = context.getString(id);
			} else {
				string = null;
			}
		}
		
		return string;
	}

	@Override
	public void doAction(Event event) {
		Context context = event.getContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		String title = getValue(context, this.title, this.titleString);
		
		builder.setTitle(title);
		
		String message = getValue(context, this.message, this.messageString);
		
		builder.setMessage(message);
		
		String confirm = getValue(context, this.confirm, this.confirmString);
		
		builder.setPositiveButton(confirm, this);
		
		String cancel = getValue(context, this.cancel, this.cancelString);
		
		builder.setNegativeButton(cancel, this);
		builder.show();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	@Override
	public void onCreate(Bundle parameters) {
		super.onCreate(parameters);
		
		// A key that is missing or holds another type leaves its fields unchanged. An Integer does
		// not clear an earlier string, which still wins in doAction.
		if (parameters != null) {
			Object object;
			
			object = parameters.get(TITLE);
			
			if (object instanceof String) {
				this.titleString = (String) object;
			} else if (object instanceof Integer) {
				this.title = ((Integer) object).intValue();
			}
			
			object = parameters.get(MESSAGE);
			
			if (object instanceof String) {
				this.messageString = (String) object;
			} else if (object instanceof Integer) {
				this.message = ((Integer) object).intValue();
			}
			
			object = parameters.get(LABEL_CONFIRM);
			
			if (object instanceof String) {
				this.confirmString = (String) object;
			} else if (object instanceof Integer) {
				this.confirm = ((Integer) object).intValue();
			}
			
			object = parameters.get(LABEL_CANCEL);
			
			if (object instanceof String) {
				this.cancelString = (String) object;
			} else if (object instanceof Integer) {
				this.cancel = ((Integer) object).intValue();
			}
		}
	}

	@Override
	public void onDataReady(Cursor... cursors) {
		// Only the string fields are substituted, so texts given as resource ids stay unchanged.
		// The substitution shows only if this runs before doAction reads the fields.
		this.messageString = VariableUtil.replaceInString(messageString, cursors);
		this.titleString = VariableUtil.replaceInString(titleString, cursors);
		this.confirmString = VariableUtil.replaceInString(confirmString, cursors);
		this.cancelString = VariableUtil.replaceInString(cancelString, cursors);
	}
}
