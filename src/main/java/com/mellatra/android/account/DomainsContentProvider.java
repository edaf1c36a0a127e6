/*
 * Content provider for the domain data described by R.xml.domains. When running as an instant app,
 * it sets its "searchDelegateName" field to DomainSearchDelegate after the base setup.
 */
package com.mellatra.android.account;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.DataContentProvider;
import com.google.android.instantapps.InstantApps;
import com.mellatra.android.auth.R;

@SuppressWarnings({"WeakerAccess", "unused"})
public class DomainsContentProvider extends DataContentProvider {

	@Override public int getSpecResourceId() {
		return R.xml.domains;
	}

	@Override public boolean onCreate() {
		boolean onCreate = super.onCreate();

		if (InstantApps.isInstantApp(getContext())) {
			// In an instant app, searches go through DomainSearchDelegate.
			ViewGroupUtilsApi14.setField("searchDelegateName", this, DomainSearchDelegate.class.getName());
		}

		// Returns the base class's onCreate result unchanged.
		return onCreate;
	}
}
