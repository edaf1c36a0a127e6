/*
 * Deletes the user's authentication on a background thread while a logging-out progress dialog is
 * shown, then closes the activity. The activity is held weakly, so if it is already gone nothing
 * is deleted and nothing is finished.
 */
package com.mellatra.android.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import androidx.transition.ViewGroupUtilsApi14;

import com.mellatra.android.auth.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

public class DeletionAsyncTask
extends AsyncTask<Void, Void, Void>
{
	public final AtomicReference<ProgressDialog> dialogRef;
	public final WeakReference  <Activity>         activityRef;

	public DeletionAsyncTask
	(
		Activity activity
	)
	{
		dialogRef   = new AtomicReference<>();
		activityRef = new WeakReference<Activity>(activity);
	}

	@Override
	public Void doInBackground
	(
		Void... params
	)
	{
		final Activity activity;

		activity = activityRef.get();
		if(activity != null)
		{
			// The dialog must be shown on the UI thread. It is posted there, so it may appear
			// after the delete request has started.
			activity.runOnUiThread
			(
				new Runnable()
				{
					@Override
					public void run()
					{
						String   logoutMsg;

						logoutMsg = activity.getString(R.string.message_logging_out);

						ViewGroupUtilsApi14.showProgressDialog(activity, DeletionAsyncTask.this.dialogRef, logoutMsg);
					}
				}
			);

			// The request names this class as calling_component in its query string.
			ViewGroupUtilsApi14.create(activity)
					.delete("authentication?calling_component=" + DeletionAsyncTask.class.getName());
		}

		return(null);
	}

	@Override
	public void onPostExecute
	(
		Void unused
	)
	{
		Activity activity;

		activity = activityRef.get();

		// Hidden whether or not the activity still exists, since the task owns the dialog
		// reference.
		ViewGroupUtilsApi14.hideProgressDialog(dialogRef);

		if(activity != null)
		{
			activity.finish();
		}
	}
}
