/*
 * Error dialog for a failed risk check. It shows the title, message and transaction id it receives
 * in its create parameters, and its contact-support button opens an email chooser. It makes no
 * network call: its executor is RequestExecutor.NULL, and any intercepted result is replaced with
 * a success result.
 */
package com.mellatra.android.jalvafen;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.priviza.android.action.DialogAction;
import com.priviza.android.action.Event;
import com.priviza.android.net.AllIsWellAccessor;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.util.StringUtil;
import com.mellatra.android.R;
import com.mellatra.android.util.LinkUtil;

public class JalvafenDialogAction extends DialogAction
{
	/**
	 * Captures the transaction id at bind time, so the email reflects the value present when the
	 * dialog was bound.
	 */
	public static class EmailSupportOnClickListener implements View.OnClickListener
	{
		public final String transactionId;

		public EmailSupportOnClickListener(String transactionId)
		{
			this.transactionId = transactionId;
		}

		@Override
		public void onClick(View v)
		{
			Context context = v.getContext();

			LinkUtil.EmailDispatch emailDispatch = new LinkUtil.EmailDispatch("help@support.example");
			// The subject template is filled with a fixed version string.
			emailDispatch.setEmailSubject(context.getString(R.string.contact_support_template_subject, "1.8.0"));

			// The body is only set when a transaction id exists. It starts with two blank lines so
			// that the filled template sits below the space left for the user's text.
			if(transactionId != null)
			{
				emailDispatch.setEmailBody(new StringBuilder().append('\n')
				                                              .append('\n')
				                                              .append(context.getString(R.string.contact_support_template_body, transactionId)));
			}

			emailDispatch.sendEmail(context, context.getString(R.string.choose_email_address));
		}
	}

	@Override
	public RequestResult<DataAccessor> onInterceptResult(Event event, RequestResult<DataAccessor> result)
	{
		// Whatever result arrives is discarded and replaced by an AllIsWellAccessor.
		return new RequestResult<>(new AllIsWellAccessor());
	}

	@Override
	public RequestExecutor createRequestExecutor()
	{
		return RequestExecutor.NULL;
	}

	@Override
	public void onBind(View dialog)
	{
		Bundle intentExtras = getCreateParameters();

		String message = intentExtras.getString(JalvafenConstants.ERROR_MESSAGE);
		String title = intentExtras.getString(JalvafenConstants.ERROR_TITLE);
		String transactionId = intentExtras.getString(JalvafenConstants.KEY_TRANSACTION);

		// When the title is not usable, the layout's own title text is left in place.
		if(StringUtil.isUsable(title))
		{
			TextView titleView = dialog.findViewById(R.id.dialog_title);
			if(titleView != null)
			{
				titleView.setText(title);
			}
		}

		// Unlike the title, the message is set even when it is null or empty.
		TextView msg = dialog.findViewById(R.id.dialog_message);
		if(msg != null)
		{
			msg.setText(message);
		}

		Button emailSupportButton = dialog.findViewById(R.id.contact_support_via_email);
		if(emailSupportButton != null)
		{
			emailSupportButton.setOnClickListener(new EmailSupportOnClickListener(transactionId));

			// Tooltips exist from API 26 (O), so older devices show the same address as a long
			// toast on long press instead.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				emailSupportButton.setTooltipText("Email: help@support.example");
			}
			else
			{
				emailSupportButton.setOnLongClickListener((v) -> {
					Toast.makeText(emailSupportButton.getContext(), "Email: help@support.example", Toast.LENGTH_LONG)
					     .show();
					return true;
				});
			}
		}
	}
}
