/*
 * Drives an authentication exchange through the loader framework against a verify uri. Each
 * authenticate call packs its inputs into a Bundle and restarts the loader. onCreateDelegateLoader
 * turns the Bundle entries, plus the register flag, into query parameters on that uri. Afterwards,
 * the start-calling-component methods choose where to go next from the launching intent's extras.
 * Both onLoaderReset and startCallingComponentAndFinish query the verify uri with a finish segment
 * appended.
 */
package com.priviza.android.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.AttributedCursorLoader;
import com.priviza.android.content.DataSourceLoader;
import com.priviza.android.content.DetailDelegate;
import com.priviza.android.content.ResolverProxy;

import java.util.Map;

public class AuthDelegate extends DetailDelegate {
	public static final String SUBSEQUENT_URI = "subsequent_uri";
	/**
	 * Sent on every load as the register query parameter, as the text "true" or "false". It is
	 * read only when a loader is created, so a change takes effect on the next restart.
	 */
	public boolean shouldOnlyRegisterForVerificationNotification = true;

    public AuthDelegate(Context context, String nextUri) {
		// appendPath encodes its argument as one segment, so a nextUri containing slashes still
		// becomes a single segment after verify.
		super(ViewGroupUtilsApi14.make(context, "authentication").buildUpon().appendPath("verify").appendPath(nextUri).build());
    }
	
	public AuthDelegate(Uri uri) {
		super(uri.buildUpon().appendPath("verify").build());
	}

	private Class getCallingComponent(Activity activity) {
		// Returns null when the extra is absent.
		return (Class) activity.getIntent().getSerializableExtra("calling_component");
	}
	
	private Intent getSubsequentIntent(Activity activity) {
		String subsequentUri = activity.getIntent().getStringExtra(SUBSEQUENT_URI);
		if ( subsequentUri != null ) {
			return new Intent(Intent.ACTION_VIEW, ViewGroupUtilsApi14.getLinkUri(activity, subsequentUri));
		}
		return null;
	}
	
	private void launchOnTop(Activity activity, Intent intent) {
		if ( intent != null ) {
			// With CLEAR_TOP, an instance of the target already in the task is brought forward and
			// the activities above it are closed, instead of a new copy being stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
	}
	
	private void notifyProviderToFinish(Context context) {
		ResolverProxy resolverProxy = ViewGroupUtilsApi14.create(context);
		// The path becomes the verify uri plus a finish segment, e.g. .../verify/finish; the
		// returned cursor is not used.
		resolverProxy.query(getUri().buildUpon().appendPath("finish").build());
	}
	
	public void authenticate(String type, Map<String, String> authenticationData) {
		Bundle params = new Bundle();
		params.putString("type", type);
		// Map entries are written after type, so a map key named type overrides the type argument.
		for ( String key : authenticationData.keySet() ) {
			params.putString(key, authenticationData.get(key));
		}
		restartLoaderWith(params);
	}
	
	public void authenticateWithDelegate(String provider, String fragment, Map<String, String> authenticationData) {
		Bundle params = new Bundle();
		// Differs from authenticate only by the extra auth_delegate entry naming the provider;
		// fragment is sent as type.
		params.putString("auth_delegate", provider);
		params.putString("type", fragment);
		for ( String key : authenticationData.keySet() ) {
			params.putString(key, authenticationData.get(key));
		}
		restartLoaderWith(params);
	}
	
	public void authenticateWithUsernameAndPassword(String username, String password) {
		Bundle params = new Bundle();
		params.putString("auth_delegate", "password");
		params.putString("type", "password");
		params.putString("username", username);
		params.putString("password", password);
		// Username and password end up as query parameters of the loader uri built in
		// onCreateDelegateLoader.
		restartLoaderWith(params);
	}
	
	@Override
	public int getId() {
		// onError looks the loader up by this same id, so the id must not clash with other loaders
		// of the same LoaderManager.
		return 5;
	}

	@Override
	public void loadContent() {
		// A null Bundle yields a uri that carries only the register parameter.
		restartLoaderWith(null);
	}

	@Override
	public Loader<Cursor> onCreateDelegateLoader(int id, Bundle args) {
		Uri.Builder uriBuilder = getUri().buildUpon();
		// For example, with the flag true and args {type=password, username=u}, the uri becomes
		// .../verify?register=true&type=password&username=u.
		uriBuilder.appendQueryParameter("register", String.valueOf(shouldOnlyRegisterForVerificationNotification));
		if ( args != null ) {
			for ( String key : args.keySet() ) {
				uriBuilder.appendQueryParameter(key, args.getString(key));
			}
		}
		Uri uri = uriBuilder.build();

    	Loader loader;
    	// Instant apps, and uris without a scheme, use DataSourceLoader; every other uri uses
    	// AttributedCursorLoader.
    	if ( isInstantApp() || TextUtils.isEmpty(uri.getScheme()) ) {
    		loader = new DataSourceLoader(getContext(), uri, null);
    	} else {
    		loader = new AttributedCursorLoader(getContext(), uri, null);
    	}
		return loader;
	}

	@Override
	public void onError(Throwable error, Cursor responseCursor) {
		Loader loader = getLoaderManager().getLoader(getId());
		// After an error, a CursorLoader is pointed back at the bare verify uri. This drops the
		// query parameters of the failed attempt, so a reload does not resend them. Loaders of
		// other types are left unchanged.
		if ( loader instanceof CursorLoader ) {
			((CursorLoader) loader).setUri(getUri());
		}
	}
	
	@Override
    public void onLoaderReset(Loader<Cursor> loader) {
		super.onLoaderReset(loader);
		notifyProviderToFinish(getContext());
	}
	
	public void setShouldOnlyRegisterForNotification(boolean shouldOnlyRegisterForNotification) {
		this.shouldOnlyRegisterForVerificationNotification = shouldOnlyRegisterForNotification;
	}

	public void startCallingComponent(Activity activity) {
		Class callingComponent = getCallingComponent(activity);
		Intent callingComponentIntent = null;
		// Something is launched only when this activity is the root of its task; otherwise the
		// intent stays null and launchOnTop does nothing.
		if ( activity.isTaskRoot() ) {
			callingComponentIntent = null;
			// The calling_component class extra wins; the subsequent_uri extra is used only when
			// the class extra is absent.
			if ( callingComponent != null ) {
				callingComponentIntent = new Intent(activity, callingComponent);
			} else {
				Intent subsequentUri = getSubsequentIntent(activity);
				if ( subsequentUri != null ) {
					callingComponentIntent = subsequentUri;
				}
			}
		}
		launchOnTop(activity, callingComponentIntent);
	}
	
	public void startCallingComponentAndFinish(Activity activity) {
		Class callingComponent = getCallingComponent(activity);
		Intent callingComponentIntent = null;
		if ( activity.isTaskRoot() ) {
			callingComponentIntent = null;
			// Unlike startCallingComponent, a calling component equal to this activity's own class
			// is ignored and subsequent_uri is tried instead, so finishing does not relaunch the
			// same screen.
			if ( callingComponent != null && !callingComponent.equals(activity.getClass()) ) {
				callingComponentIntent = new Intent(activity, callingComponent);
			} else {
				Intent subsequentUri = getSubsequentIntent(activity);
				if ( subsequentUri != null ) {
					callingComponentIntent = subsequentUri;
				}
			}
		}
		launchOnTop(activity, callingComponentIntent);
		// The provider is signalled before finishing, whether or not an intent was launched.
		notifyProviderToFinish(activity);
		activity.finish();
	}
}
