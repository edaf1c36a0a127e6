/*
 * Shows the account screen as a cell list and keeps the activity's save button in step with how
 * the load went. onAttach finds the button, a load with at least one item shows it, a failed load
 * hides it, and onDetach drops the reference. When a failure carries
 * JustDeleteTheUserAccountException, either directly or among a MultiFaultError's causes, a
 * DeletionAsyncTask is started half a second later from the fragment's view.
 */
package com.mellatra.android.account;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.priviza.android.cell.CellListFragment;
import com.mellatra.android.about.MultiFaultError;
import com.mellatra.android.auth.JustDeleteTheUserAccountException;
import com.mellatra.android.auth.R;

import java.util.Map;

public class AccountFragment extends CellListFragment
{
	public TextView saveButton;

	/**
	 * @return true if the failure, or any of its causes, asks for the user account to be deleted.
	 */
	private boolean shouldJustDeleteTheUser(Throwable thrown)
	{
		boolean found;

		found = false;
		// Only the direct entries of causes are checked, so an exception nested deeper inside one
		// of them is not found.
		if(thrown instanceof MultiFaultError)
		{
			for(Throwable cause: ((MultiFaultError)thrown).causes)
			{
				if(cause instanceof JustDeleteTheUserAccountException)
				{
					found = true;
				}
			}
		}
		else if(thrown instanceof JustDeleteTheUserAccountException)
		{
			found = true;
		}

		return found;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		Activity activity = getActivity();
		if(activity != null)
		{
			// The button lives in the activity layout, not in this fragment's view, so it is
			// looked up through the activity.
			saveButton = activity.findViewById(R.id.save);
		}
	}

	@Override
	public void onDetach()
	{
		saveButton = null;

		super.onDetach();
	}

	@Override
	public void onListLoadFailed(Throwable thrown)
	{
		if(saveButton != null)
		{
			saveButton.setVisibility(View.GONE);
		}

		super.onListLoadFailed(thrown);

		final Activity activity = getActivity();
		final View view = getView();
		if((activity != null) && (view != null))
		{
			if(shouldJustDeleteTheUser(thrown))
			{
				// The task runs 500 ms later, and the activity is checked again at run time
				// because it may be destroyed during the delay.
				view.postDelayed
				(
					new Runnable()
					{
						@Override
						public void run()
						{
							if(!activity.isDestroyed())
							{
								AsyncTask<Void, Void, Void> task;

								task = new DeletionAsyncTask(activity);
								task.execute();
							}
						}
					},

					500L
				);
			}
		}
	}

	@Override
	public void onListLoaded
	(
		Cursor                cursor,
		Map<String, Object> bindArgs
	)
	{
		super.onListLoaded(cursor, bindArgs);

		// An empty list leaves the button as it was, so after an earlier failure it stays hidden.
		if((cursor != null) &&
		   (getAdapter() != null) &&
		   (getAdapter().getItemCount() > 0))
		{
			if(saveButton != null)
			{
				saveButton.setVisibility(View.VISIBLE);
			}
		}
	}
}
