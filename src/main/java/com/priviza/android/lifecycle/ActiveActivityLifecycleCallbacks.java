package com.priviza.android.lifecycle;

import android.app.Activity;

/**
 * <p>Lifecycle callbacks with empty resume and pause handlers.
 */
public class ActiveActivityLifecycleCallbacks extends SimpleActivityLifecycleCallbacks {
	/**
	 * Resume and pause do nothing here; the other callbacks keep the parent's behavior.
	 */
	@Override
	public void onActivityResumed(Activity activity) {

	}

	@Override
	public void onActivityPaused(Activity activity) {

	}
}
