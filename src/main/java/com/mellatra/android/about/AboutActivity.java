/*
 * Shows the about screen under a collapsing toolbar and keeps a Custom Tabs service bound while
 * the activity is started. onStart picks a browser package and binds the shared connection when a
 * package exists and the app is not an instant app. It records in canBind whether it bound, so
 * onStop unbinds only in that case. getPreferredSession hands out a session from that connection,
 * made with one callback that is created lazily and then kept.
 */
package com.mellatra.android.about;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsSession;

import com.priviza.android.util.PublishFieldUtil;
import com.google.android.instantapps.InstantApps;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mellatra.android.R;
import com.mellatra.android.customtabs.CustomTabAware;
import com.mellatra.android.customtabs.CustomTabsHelper;

public class AboutActivity extends AppCompatActivity implements CustomTabAware {
	public static final String TAG = AboutActivity.class.getSimpleName();
	
	/**
	 * Binding and unbinding both use this one instance, because unbindService must get the same
	 * connection object that was bound.
	 */
	public ClientAwareTabsServiceConnection connection = new ClientAwareTabsServiceConnection();
	public boolean canBind;
	/**
	 * Created on the first getPreferredSession call and reused after that, so later calls pass the
	 * same callback.
	 */
	public CustomTabsCallback tabsCallback;
	
	@Override
	public CustomTabsSession getPreferredSession() {
		if (tabsCallback == null) {
			tabsCallback = new CustomTabsCallback();
		}
		// This is null until the service connects and again after it disconnects, so callers must
		// handle having no session.
		return connection.getTabsSession(tabsCallback);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updatePublishedFields();
		setContentView(R.layout.activity_about);
		CollapsingToolbarLayout collapsingToolbar =(CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
		collapsingToolbar.setTitle(getTitle());
		collapsingToolbar.setTitleEnabled(true);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		try {
			String packageNameToUse = CustomTabsHelper.getPackageNameToUse(this);
			// A null or empty package name means no Custom Tabs provider was found, so no bind is
			// tried.
			canBind = !TextUtils.isEmpty(packageNameToUse);
			// Being an instant app overrides a found package and forces canBind false, so onStop
			// will not unbind.
			if (InstantApps.isInstantApp(this)) {
				canBind = false;
				Log.i(TAG, "onStart: Custom Tabs unavailable at this time");
			} else if (canBind) {
				CustomTabsClient.bindCustomTabsService(this, packageNameToUse, connection);
			} else {
				Log.w(TAG, "onStart: no custom tabs client found.");
			}
		} catch (Throwable th) {
			Log.w(TAG, "onStart: annoying failure while looking for custom tabs service.");
			// Any Throwable, Errors included, leaves canBind false, so onStop never unbinds a
			// connection that was not bound.
			canBind = false;
			// no custom tabs support
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (canBind) {
			unbindService(connection);
		}
	}
	
	private void updatePublishedFields() {
		PublishFieldUtil.add(this, "nonce", "5");
		Bundle data = PublishFieldUtil.getPublishFields(this);
		data.putInt("status_view_empty_message", R.string.error_no_about_screen);
		data.putInt("status_view_error_message", R.string.error_cannot_load_about_screen);
		data.putInt("status_view_empty_drawable_top", R.drawable.icn_about_us);
		data.putInt("status_view_error_drawable_top", R.drawable.icn_about_us);
		// The temporary "nonce" entry is taken out again, so only the status-view entries written
		// above stay behind from this method.
		data.remove("nonce");
	}
}
