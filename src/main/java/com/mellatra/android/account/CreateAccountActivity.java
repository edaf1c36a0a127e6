/*
 * Configures a multi-step sign-up screen: its layout and XML spec, the form source
 * "create_account.json?field=form", and the labels "next" for intermediate steps and "sign up" for
 * the last step.
 */
package com.mellatra.android.account;

import com.priviza.android.step.FragmentedCursorActivity;
import com.mellatra.android.R;

public class CreateAccountActivity
extends FragmentedCursorActivity
{
	@Override
	public int getLayout()
	{
		return(com.mellatra.android.auth.R.layout.activity_create_account);
	}

	@Override
	public int getSpecId()
	{
		return(com.mellatra.android.auth.R.xml.create_account);
	}

	@Override
	public int getIntermediateActionName()
	{
		return(R.string.next);
	}

	@Override
	public String getUrl()
	{
		return("create_account.json?field=form");
	}

	@Override
	public int getFinalActionName()
	{
		return(R.string.sign_up);
	}
}
