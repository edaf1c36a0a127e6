/*
 * Async action that reports its outcome in an AlertDialog, with texts taken from its create-time
 * parameters. For each outcome a suffixed key ("-fail" or "-success") is read first, and the plain
 * key is used when that value is 0 or absent; for example, with title-fail unset and title set,
 * the title key is used. The message can instead be a dotted path into the response, resolved by
 * getMessage. On success it can also be a literal whose variables are filled from the result.
 */
package com.priviza.android.action;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.script.VariableUtil;

public class ActionWithAlertAfter extends AsyncAction implements DialogInterface.OnClickListener,
		DialogInterface.OnCancelListener {
	
	/**
	 * Walks a dotted path such as "items.[0].name": a bracketed part indexes into an array and any
	 * other part reads a child. A missing step leaves null, which String.valueOf returns as
	 * "null".
	 */
	public final String getMessage(String path) {
		DataAccessor response = getResponse();
		
		for (String part : path.split("\\.")) {
			if (response != null) {
				if (response.isArray() && part.startsWith("[")) {
					response = response.getItemAt(Integer.parseInt(part.replace("[", "").replace("]", "")));
				} else {
					response = response.getReader(part);
				}
			} else {
				break;
			}
		}
		
		return String.valueOf(response);
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		// Dismissing the dialog is routed to onFailure with no event, cursor or error.
		onFailure(null, null, null);
	}

	@Override
	public void onForegroundFailure(Event event, Cursor data, Throwable error) {
		Context context = event.getContext();
		Bundle params = getCreateParameters();
		int title = params.getInt("title-fail");
		
		if (title == 0) {
			title = params.getInt("title");
		}
		
		int confirm = params.getInt("confirm-fail");
		
		if (confirm == 0) {
			confirm = params.getInt("confirm");
		}
		
		int cancel = params.getInt("cancel-fail");
		
		if (cancel == 0) {
			cancel = params.getInt("cancel");
		}
		
		String message;
		String messageKey = params.getString("message-fail-key");
		
		if (messageKey != null) {
			message = getMessage(messageKey);
		} else {
			int messageId = params.getInt("message-fail");
			
			if (messageId == 0) {
				messageId = params.getInt("message");
			}
			
			// When no message key is given, message-fail or message must hold a string resource
			// id, because the id is passed straight to getString.
			message = context.getString(messageId);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);

		// Two buttons appear only when both labels are set; confirm alone gives a single neutral
		// button, and without confirm no button is added.
		if (confirm > 0 && cancel > 0) {
			builder.setPositiveButton(confirm, this);
			builder.setNegativeButton(cancel, this);
		} else if (confirm > 0) {
			builder.setNeutralButton(confirm, this);
		}

		builder.show();
	}

	@Override
	public void onForegroundSuccess(Event event, Cursor data) {
		Context context = event.getContext();
		Bundle params = getCreateParameters();
		int title = params.getInt("title-success");
		
		if (title == 0) {
			title = params.getInt("title");
		}
		
		int confirm = params.getInt("confirm-success");
		
		if (confirm == 0) {
			confirm = params.getInt("confirm");
		}
		
		int cancel = params.getInt("cancel-success");
		
		if (cancel == 0) {
			cancel = params.getInt("cancel");
		}

		// A literal success message takes priority over both the path key and the resource id.
		String message = params.getString("message-success-value");
		
		if (message == null) {
			String messageKey = params.getString("message-success-key");
			
			if (messageKey != null) {
				message = getMessage(messageKey);
			} else {
				int messageId = params.getInt("message-success");
				
				if (messageId == 0) {
					messageId = params.getInt("message");
				}
				
				message = context.getString(messageId);
			}
		} else {
			// Variables are filled from two cursors: the success data and getData() converted by
			// ViewGroupUtilsApi14.fromDataReader.
			message = VariableUtil.replaceInString(message, new Cursor[] { data, ViewGroupUtilsApi14
					.fromDataReader(getData(), true) });
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);

		if (confirm > 0 && cancel > 0) {
			builder.setPositiveButton(confirm, this);
			builder.setNegativeButton(cancel, this);
		} else if (confirm > 0) {
			builder.setNeutralButton(confirm, this);
		}

		builder.show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
