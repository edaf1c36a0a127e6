/*
 * Submits a form with the FormSubmitter handed over by onFormActionAvailable, passing the event's
 * view; before that callback it does nothing.
 */
package com.priviza.android.form;

import com.priviza.android.action.Event;
import com.priviza.android.action.SimpleActionWithAnalytics;

public class SubmitAction extends SimpleActionWithAnalytics implements FormActionAware
{
	public FormSubmitter submitter;

	@Override
	public void doAction(Event event)
	{
		if (submitter != null)
		{
			submitter.submit(event.getView());
		}
	}

	@Override
	public void onFormActionAvailable(FormSubmitter submitter)
	{
		this.submitter = submitter;
	}
}
