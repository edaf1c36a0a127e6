/*
 * Handles leaving the account form. It asks the form's UpdateAccountAction for its inputs and
 * collects those that implement FieldInputWithBaseline and are no longer at their baseline. It
 * then either fires the "prompt_to_save" action or finishes the activity. The submitter and the
 * warning action must arrive through onFormActionAvailable and onActionsEstablished before
 * doAction can prompt.
 */
package com.mellatra.android.account;

import android.app.Activity;
import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.Action;
import com.priviza.android.action.ActionAdvised;
import com.priviza.android.action.Event;
import com.priviza.android.action.EventImpl;
import com.priviza.android.action.SimpleActionWithAnalytics;
import com.priviza.android.bind.BindViewFromRoot;
import com.priviza.android.bind.BindingClass;
import com.priviza.android.form.FieldInput;
import com.priviza.android.form.FormActionAware;
import com.priviza.android.form.FormSubmitter;
import com.priviza.android.form.UpdateAccountAction;
import com.priviza.android.util.ContextUtil;
import com.mellatra.android.auth.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

@BindingClass
public class CheckForUnsavedChangesAction
extends SimpleActionWithAnalytics
implements FormActionAware,
           ActionAdvised
{
	@BindViewFromRoot(R.id.save)
	public View   save;

	public FormSubmitter submitter;
	public Action        showWarningAction;

	@Override
	public void doAction
	(
		Event event
	)
	{
		Collection<String>      chosenInputNames;
		boolean                 finished;

		chosenInputNames = new ArrayList<>();

		// Any other submitter, or none, leaves the list empty, so the activity just finishes.
		if(submitter instanceof UpdateAccountAction)
		{
			FieldInput         input;
			FieldInputWithBaseline wasFieldInput;

			for(FieldInput audi: ((UpdateAccountAction)submitter).getInputs().values())
			{
				input = audi;
				if(input instanceof FieldInputWithBaseline)
				{
					wasFieldInput = (FieldInputWithBaseline)input;
					if(!wasFieldInput.isAtBaseline())
					{
						chosenInputNames.add(input.getName());
					}
				}
			}
		}

		finished = chosenInputNames.isEmpty();
		// If there are changes but no warning action or no save view, the activity is finished
		// anyway.
		if(!finished && (showWarningAction != null) && (save != null))
		{
			Activity activity;

			activity = ContextUtil.getActivity(save.getContext());
			ViewGroupUtilsApi14.hideKeyboard(activity);
			showWarningAction.onAction(new EventImpl(save));
		}
		else
		{
			event.finishActivityIfPossible();
		}
	}

	@Override
	public void onActionsEstablished
	(
		Map<String, Action> actions
	)
	{
		// A spec without "prompt_to_save" leaves this null, so doAction always finishes.
		showWarningAction = actions.get("prompt_to_save");
	}

	@Override
	public void onFormActionAvailable
	(
		FormSubmitter submitter
	)
	{
		this.submitter = submitter;
	}
}
