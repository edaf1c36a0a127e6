/*
 * Submits the sign-up form through a UserAccountRequestExecutor and manages what the user sees
 * around it. onActionStart hides the keyboard and shows a progress dialog kept in dialogRef, and
 * handleResultOnForeground hides it once the result arrives. submit cleans the contact number
 * before sending. Success registers the email with OneSignalUtils and finishes the activity, while
 * an "already exists." error returns to the first form step. onUpdateAnalyticsValues copies the
 * entered profile fields into the analytics record.
 */
package com.mellatra.android.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.Event;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.form.FormSubmitter;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.util.ContextUtil;
import com.priviza.extension.OneSignalUtils;
import com.mellatra.android.R;
import com.mellatra.android.util.Cards;

import java.util.concurrent.atomic.AtomicReference;

public class CreateAccountAction
extends FormSubmitter
{
	/**
	 * Shared between showing and hiding, so the dialog shown at start is the one dismissed.
	 */
	public AtomicReference<ProgressDialog> dialogRef;

	public CreateAccountAction()
	{
		dialogRef = new AtomicReference<>();
	}

	@Override
	public RequestExecutor createRequestExecutor()
	{
		return(new UserAccountRequestExecutor());
	}

	@Override
	public void onActionStart
	(
		Event event,
		View  form
	)
	{
		Context context;
		String  loadingMsg;

		context = form.getContext();
		ViewGroupUtilsApi14.hideKeyboard(ContextUtil.getActivity(context));

		loadingMsg = context.getString(R.string.creating_account);
		ViewGroupUtilsApi14.showProgressDialog(context, dialogRef, loadingMsg);
	}

	@Override
	public void onForegroundFailure
	(
		Event     event,
		Cursor result,
		Throwable thrown
	)
	{
		super.onForegroundFailure(event, result, thrown);

		if(ViewGroupUtilsApi14.getValue("error", result).contains("already exists."))
		{
			Activity activity ;
			String   oldFormId;

			activity  = event.getActivity();
			oldFormId = "Form#1";
			// go back to the first form step
			((FragmentActivity) activity).getSupportFragmentManager().popBackStack(oldFormId, 0);
		}
	}

	@Override
	public void onForegroundSuccess
	(
		Event          event,
		Cursor result
	)
	{
		DataAccessor accessor;
		String       username;

		accessor = getData();
		// The email comes from the submitted form data, not from the server reply.
		username = accessor.getAsString("email");
		new OneSignalUtils(username, event.getContext());
		event.finishActivityIfPossible();
	}

	@Override
	public void submit
	(
		View          view,
		DataAccessor data,
		boolean  validated
	)
	{
		String digits;
		String fieldName;

		fieldName = "contactnumber";
		digits    = data.getAsString(fieldName);
		// The value is read before removal, and remove reports whether the field existed. The
		// cleaned value from getDigitsOnlyString is put back only when a contact number was
		// present.
		if(data.remove(fieldName))
		{
			data.put(fieldName, Cards.StringHelper.getDigitsOnlyString(digits));
		}

		super.submit(view, data, validated);
	}

	@Override
	public void handleResultOnForeground
	(
		Event                     event,
		RequestResult<DataAccessor> result
	)
	{
		super.handleResultOnForeground(event, result);

		// The dialog is hidden after the superclass has handled the result.
		ViewGroupUtilsApi14.hideProgressDialog(dialogRef);
	}

	@Override
	public void onUpdateAnalyticsValues
	(
		ContentValues               values,
		RequestResult<DataAccessor> result,
		Uri                         errorUri,
		ResolverProxy               resolver
	)
	{
		values.put("provider",   "email");
		values.put("email",      getInput("email")       .toString());
		values.put("first_name", getInput("first_name").toString());
		values.put("last_name",  getInput("last_name")    .toString());
		values.put("zip",        getInput("zip")        .toString());
		// The analytics key "allergies" is filled from the input named "allergens".
		values.put("allergies",  getInput("allergens")  .toString());
	}
}
