/*
 * Hosts an authentication screen whose layout, form spec and other settings come from this
 * activity's manifest meta-data. onCreate first resolves that meta-data into the metaData bundle,
 * which is also merged into the launch intent's extras. It then inflates the layout, parses an
 * optional form spec off the main thread and binds it to the views. Finally it wires an
 * AuthDelegate whose content-loaded callback starts the calling component and finishes. Activity
 * results and creation are also forwarded to the ActivityDelegate held in the delegate field,
 * which is assigned through setDelegate.
 */
package com.priviza.android.coreux;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.R;
import com.priviza.android.auth.ActivityDelegate;
import com.priviza.android.auth.ActivityDelegateAware;
import com.priviza.android.auth.AuthDelegate;
import com.priviza.android.content.DetailDelegate;
import com.priviza.android.dialog.DialogFactory;
import com.priviza.android.form.FormPage;
import com.priviza.android.form.OnDataLoadedListener;
import com.priviza.android.parse.BaseParser;
import com.priviza.android.parse.ParseTask;
import com.priviza.android.parse.ParserFactory;

public class AuthActivity
	extends AppCompatActivity
	implements ActivityDelegateAware
{
	/**
	 * Manifest meta-data for this activity; it holds the shared Bundle.EMPTY instance until
	 * resolveMetaDataIfNecessary finds real meta-data, and that instance serves as the unresolved
	 * marker.
	 */
	@Nullable
	public Bundle metaData;
	@Nullable
	public ActivityDelegate delegate;

	{
		this.metaData = Bundle.EMPTY;
	}

	@Override
	public void onActivityResult(int requestCode,
		int resultCode,
		Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Forwards every result to the delegate field, whatever the request code.
		this.delegate.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.resolveMetaDataIfNecessary();

		// A missing layout key reads as 0 from getInt.
		int layoutId = this.metaData.getInt("com.priviza.layout");

		this.setContentView(layoutId);

		// Falls back to the layout's R.id.toolbar only when the theme has not already supplied an
		// action bar.
		if (this.getSupportActionBar() == null) {
			Toolbar toolbar = findViewById(R.id.toolbar);
			this.setSupportActionBar(toolbar);
		}

		// Returns at once because metaData was resolved above, unless no meta-data was found, in
		// which case the package lookup runs again.
		this.resolveMetaDataIfNecessary();

		int resId = this.metaData.getInt("com.priviza.spec_res_id");
		// A spec resource id of 0 means there is no form spec, so no parse task starts.
		if (resId != 0) {
			BaseParser<FormPage> pageParser = ParserFactory.newFormPageParser();
			OnDataLoadedListener<FormPage> pageListener = page ->
			{
				// A null page is ignored; otherwise the form and, if present, the page layout are
				// bound to this activity's views.
				if (page != null) {
					page.form.bindViews(this);
					if (page.getLayout() != null) {
						page.getLayout().bindViews(this);
					}
				}
			};
			pageParser.resId = resId;
			Context applicationContext = this.getApplicationContext();
			// Parse the form spec in the background and bind it once loaded
			new ParseTask<>(pageParser, applicationContext, resId, pageListener)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}

		// This local AuthDelegate shadows the delegate field, and the callbacks below refer to the
		// local.
		AuthDelegate delegate = new AuthDelegate(ViewGroupUtilsApi14.make(this, "authentication"));

		delegate.initialize(this, this.getSupportLoaderManager());
		delegate.setContentLoadedListener(new DetailDelegate.OnContentLoadedListener() {
			@Override
			public void onContentLoaded(@Nullable Cursor content) {
				delegate.startCallingComponentAndFinish(AuthActivity.this);
			}
			@Override
			public void onLoadError(@NonNull Throwable exception,
				@Nullable Cursor content)
			{
				// The error dialog is skipped once the activity is finishing.
				if (!AuthActivity.this.isFinishing()) {
					DialogFactory.showErrorDialog(AuthActivity.this, content, exception);
				}
			}
		});

		// Uses the field set through setDelegate, not the local AuthDelegate created above.
		this.delegate.onCreate(this, savedInstanceState);
	}

	/**
	 * Loads this activity's manifest meta-data once, normalizes two entries and returns true when
	 * a real bundle is held. The "com.priviza.uri" string is replaced in place by a parsed Uri. A
	 * "com.priviza.bind_with_activity" value that is not already a Boolean is read as a string and
	 * stored as a boolean, so "true" in any case becomes true and anything else becomes false. The
	 * bundle is then merged into the launch intent's extras. A NameNotFoundException is printed
	 * and leaves metaData as Bundle.EMPTY, giving false.
	 */
	public boolean resolveMetaDataIfNecessary() {
		// Identity check against the shared empty bundle, so once any real bundle is stored the
		// package lookup is skipped.
		if (this.metaData != Bundle.EMPTY) {
			return true;
		}
		try {
			ComponentName componentName = this.getComponentName();
			PackageManager pm = this.getPackageManager();
			ActivityInfo info = pm.getActivityInfo(componentName, PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			if (meta != null) {
				this.metaData = meta;
				if (meta.containsKey("com.priviza.uri")) {
					Uri uri = Uri.parse(meta.getString("com.priviza.uri"));
					meta.putParcelable("com.priviza.uri", uri);
				}
				if (meta.containsKey("com.priviza.bind_with_activity") &&
					!(meta.get("com.priviza.bind_with_activity") instanceof Boolean))
				{
					meta.putBoolean(
						"com.priviza.bind_with_activity",
						Boolean.parseBoolean(meta.getString("com.priviza.bind_with_activity")));
				}
				this.getIntent().putExtras(meta);
			}
		} catch (PackageManager.NameNotFoundException nnfe) {
			nnfe.printStackTrace();
		}
		return this.metaData != Bundle.EMPTY;
	}

	@Override
	public void setDelegate(@Nullable ActivityDelegate delegate) {
		this.delegate = delegate;
	}
}
