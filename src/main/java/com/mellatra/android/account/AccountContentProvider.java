/*
 * Supplies account data through the shared content provider, configured by the account XML spec.
 */
package com.mellatra.android.account;

import com.priviza.android.content.DataContentProvider;
import com.mellatra.android.auth.R;

public class AccountContentProvider extends DataContentProvider
{
	@Override
	public int getSpecResourceId()
	{
		return R.xml.account;
	}
}
