/*
 * Opens its URI through an ACTION_VIEW intent after ViewGroupUtilsApi14.getLinkUri rewrites the
 * URI using the context.
 */
package com.priviza.android.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.dialog.DialogFactory;

public class AppLinkAction extends SimpleActionWithAnalytics implements Initializable {
	public Uri data;
	
	@Override
	public void doAction(Event event) {
		Context context = event.getContext();
		
		// The rewritten URI replaces the field, so a later run starts from the rewritten value.
		data = ViewGroupUtilsApi14.getLinkUri(context, data);
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		
		intent.setData(data);
		
		// A query such as "?clear_top=true" adds FLAG_ACTIVITY_CLEAR_TOP.
		boolean clearTop = data.getBooleanQueryParameter("clear_top", false);
		
		if (clearTop) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		
		try {
			Activity activity = event.getActivity();
			
			if (activity != null) {
				activity.startActivity(intent);
			} else {
				// Starting an activity from a non-Activity context requires
				// FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (ActivityNotFoundException e) {
			DialogFactory.showErrorDialog(context, e);
		}
		
		event.consume();
	}
	
	@Override
	public void onInitialize(String data) {
		this.data = Uri.parse(data);
	}
}
