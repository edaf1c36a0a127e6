/*
 * Runs the sign-in screen around an injected ActivityDelegate: setDelegate must be called before
 * onCreate, otherwise the activity finishes at once. onCreate hands the delegate a weak forwarding
 * callback, loads the sign-in form through loader 0 and binds it in onLoadFinished. It also sets
 * up an AuthDelegate that starts the calling component once its content loads. Social sign-in data
 * arrives in onReceiveAuthMap, which logs an analytics event, authenticates through a new
 * AuthDelegate and shows a progress dialog kept in dialogRef until success or error hides it.
 * onDestroy drops the callback, the delegate and the dialog, and closes an authentication/finish
 * query.
 */
package com.priviza.extension.olo.client;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.auth.ActivityDelegate;
import com.priviza.android.auth.ActivityDelegateAware;
import com.priviza.android.auth.ActivityDelegateCallback;
import com.priviza.android.auth.AuthDelegate;
import com.priviza.android.auth.AuthError;
import com.priviza.android.content.DetailDelegate;
import com.priviza.android.dialog.DialogFactory;
import com.priviza.android.form.FormPage;
import com.priviza.android.form.PageLoader;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.parse.ParserFactory;
import com.priviza.android.util.StringUtil;
import com.google.android.instantapps.InstantApps;
import com.mellatra.android.auth.R;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * The activity performing authentication.
 */
public class OloAuthActivity extends AppCompatActivity
		implements ActivityDelegateAware, LoaderManager.LoaderCallbacks, ActivityDelegateCallback {

	/** Stores a reference to a progress dialog while a sign-in request is in flight. */
	public final AtomicReference<ProgressDialog> dialogRef = new AtomicReference<>(null);

	/** The object that provides access to our social sign in functionality. */
	public ActivityDelegate delegate;

	/**
	 * Weakly forwards the delegate's callbacks to this activity; cleared in {@link #onDestroy()}.
	 */
	public final WeakActivityDelegateCallback indirectCallback = new WeakActivityDelegateCallback(this);


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded after the superclass handling, whatever the request code.
		this.delegate.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The delegate comes only from setDelegate; without it there is nothing to sign in with,
		// so the screen closes before any layout is set.
		if (this.delegate == null) {
			finish();
			return;
		} else {
			// Receives indirectCallback rather than this, so the delegate's callbacks go through
			// the forwarder that onDestroy clears.
			this.delegate.initialize(this, this.indirectCallback);
		}

		setContentView(R.layout.activity_sign_in);
		final Toolbar toolbar = findViewById(com.mellatra.android.R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportLoaderManager().initLoader(0, null, this);

		// This AuthDelegate shares the support LoaderManager with the form loader; when its
		// content loads it starts the calling component and finishes this activity.
		final AuthDelegate registerDelegate = new AuthDelegate(this, "ssma");
			registerDelegate.initialize(this, getSupportLoaderManager());
			registerDelegate.setContentLoadedListener(new DetailDelegate.OnContentLoadedListener() {
				@Override
				public void onContentLoaded(Cursor content) {
					registerDelegate.startCallingComponentAndFinish(OloAuthActivity.this);
				}

				@Override
				public void onLoadError(Throwable error, Cursor content) {
					if (!isFinishing())
						DialogFactory.showErrorDialog(OloAuthActivity.this, content, error);
				}
			});

		if (InstantApps.isInstantApp(this)) {
			// in an Instant App, give the Google button the auth module's ID
			View googleButton = findViewById(com.mellatra.android.R.id.google_sign_in_button);
			if (googleButton != null) {
				googleButton.setId(R.id.google_sign_in_button);
			}
		}

		// Called last, after the layout is set and the Google button may have been given a new ID,
		// so the delegate works on the final views.
		this.delegate.onCreate(this, savedInstanceState);
	}

	@Override
	public Loader<FormPage> onCreateLoader(int id, Bundle args) {
		return new PageLoader<>(this, R.xml.sign_in, ParserFactory.newFormPageParser());
	}

	@Override
	public void onDestroy() {
		this.indirectCallback.proxiedRef.clear();
		this.delegate = null;
		ViewGroupUtilsApi14.hideProgressDialog(dialogRef);

		// The returned cursor is not read, only closed.
		ViewGroupUtilsApi14.create(this).query("authentication/finish").close();

		super.onDestroy();
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		final FormPage page = (FormPage) data;
		Activity host = this;
		page.form.bindViews(host);
		if (page.getLayout() != null)
			page.getLayout().bindViews(host);

		return;
	}

	@Override
	public void onReceiveAuthMap(Map<String, String> authMap) {
		final String provider = authMap.get("provider");

		AnalyticsLogger instance = AnalyticsLogger.instance;
		JSONObject o = new JSONObject();
		// Capitalizes the first letter, so a provider of google is logged as Google; a missing or
		// unusable provider is logged as an empty string.
		String providerName = (StringUtil.isUsable(provider) ?
						(Character.toUpperCase(provider.charAt(0)) + provider.substring(1)) :
						"");
		try {
			o.put("provider", providerName);
		} catch (Throwable t) {}
		JSONDataAccessor eventParams = new JSONDataAccessor(o);
		instance.logEvent("sign_in_with", eventParams);

		// This local AuthDelegate shadows the delegate field, and the listener below calls
		// startCallingComponent on it, not on the ActivityDelegate.
		AuthDelegate delegate = new AuthDelegate(ViewGroupUtilsApi14.make(OloAuthActivity.this, "authentication"));
		delegate.setShouldOnlyRegisterForNotification(false);
		delegate.initialize(OloAuthActivity.this, getSupportLoaderManager());
		delegate.setContentLoadedListener(new DetailDelegate.OnContentLoadedListener() {
			@Override
			public void onContentLoaded(Cursor content) {
				// Dismiss the progress dialog because we are done
				ViewGroupUtilsApi14.hideProgressDialog(dialogRef);
				// when auth succeeded, start the calling component
				delegate.startCallingComponent(OloAuthActivity.this);
				finish();
			}

			@Override
			public void onLoadError(Throwable error, Cursor content) {
				// Dismiss the progress dialog because we are done (with error)
				ViewGroupUtilsApi14.hideProgressDialog(dialogRef);
				// Error dialogs are skipped once the activity is finishing.
				if (!isFinishing()) {
					DialogFactory.showErrorDialog(OloAuthActivity.this, content, error);
				}
			}
		});
		delegate.authenticate("social", authMap);
		// Kept in dialogRef so either listener callback, or onDestroy, can hide it.
		ViewGroupUtilsApi14.showProgressDialog(this, dialogRef, "Signing in...");
	}

	@Override
	public void onReceiveError(String error) {
		if (error != null) {
			AuthError errorObj = null;
			// The bare ERROR code carries no detail, so it is replaced by the localized
			// no-information message. Other strings are shown as given, and a null error shows
			// nothing.
			if (error.equals("ERROR")) {
				String explanation = getString(R.string.error_no_information);
				errorObj = new AuthError(explanation);
			} else {
				errorObj = new AuthError(error);
			}
			DialogFactory.showErrorDialog(OloAuthActivity.this, errorObj.cursor, errorObj);
		}
	}

	@Override
	public void setDelegate(ActivityDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void startAuthentication(ActivityDelegate delegate) {
		// not used
	}
}
