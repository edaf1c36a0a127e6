package com.mellatra.android.account;

import com.priviza.android.content.DataContentProvider;
import com.mellatra.android.auth.R;

/**
 * Content provider whose data spec comes from the shack_menu XML resource.
 */
public class AllItemsProvider extends DataContentProvider
{
	@Override
	public int getSpecResourceId()
	{
		return R.xml.shack_menu;
	}
}
