/*
 * A Smart Lock delegate that hands the credential id and token through the shared Safe holder
 * instead of passing them directly. SafeVerifyCredentialsQuery fills Safe only for the length of
 * its doOperation and then clears it. deriveCredential builds a Credential from whatever Safe
 * holds. All logging is discarded, and setup is skipped when Google Play services are not
 * available.
 */
package com.priviza.extension.smartlock;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;

import com.priviza.android.auth.VerifyCredentialsQuery;
import com.priviza.android.cursor.BasicReader;
import com.priviza.android.smartlock.SmartLockActivityDelegate;
import com.priviza.android.util.Safe;
import com.priviza.android.util.StringUtil;
import com.google.android.gms.auth.api.credentials.Credential;
import com.mellatra.android.util.GoogleUtil;

public class QuietSmartLockDelegate extends SmartLockActivityDelegate
{
	@Override
	public VerifyCredentialsQuery obtainQuery(Credential credentials, Activity activity) {
		return new SafeVerifyCredentialsQuery(activity, credentials);
	}

	@Override
	public boolean hasToken(BasicReader model) {
		// A token counts as present only when "authtoken" is usable according to
		// StringUtil.isUsable.
		String token = model.get("authtoken");
		return StringUtil.isUsable(token);
	}

	@Override
	public void logAtLevel(int level, String message)
	{
	}

	@Override
	public void logError(String message, Throwable error)
	{
	}

	/**
	 * Returns null unless both Safe values are non-null.
	 */
	@Override
	public Credential deriveCredential(Activity callingActivity)
	{
		Safe safe = Safe.get();
		String id = safe.firstValue;
		String token = safe.secondValue;

		if (id!=null && token!=null) {
			// The stored token is used as the credential's password.
			return new Credential.Builder(id).setPassword(token).build();
		} else {
			return null;
		}
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState)
	{
		// Without Play services the superclass setup never runs, so no Smart Lock work starts.
		if (GoogleUtil.googlePlayServicesAreAvailable(activity)) {
			super.onCreate(activity, savedInstanceState);
		}
	}

	public static final class SafeVerifyCredentialsQuery extends VerifyCredentialsQuery
	{
		/**
		 * Marked transient so that the id and token are left out of any serialized form of the
		 * query.
		 */
		public final transient String id, token;

		public SafeVerifyCredentialsQuery(Activity listener, Credential credentials) {
			super(listener, new BasicReader());
			id = credentials.getId();
			token = credentials.getPassword();
		}

		@Override
		public final Cursor doOperation()
		{
			Safe safe = Safe.get();
			safe.firstValue = id;
			safe.secondValue = token;
			// Safe holds the credential only around the superclass operation, which is where
			// deriveCredential can read it.
			Cursor result = super.doOperation();
			Safe.clear();
			return result;
		}
	}

}
