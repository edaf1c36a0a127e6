/*
 * Declares all seven lifecycle callbacks final, so subclasses cannot override them; each body is
 * throw null, which in Java raises a NullPointerException in the thread that delivers the
 * callback.
 */
package com.priviza.android.lifecycle;

import android.app.Activity;
import android.os.Bundle;

public class ResultActivityLifecycleCallbacks extends SimpleActivityLifecycleCallbacks {

	@Override
	public final void	onActivityCreated(Activity activity, Bundle savedInstanceState) {
		throw null;
	}

	@Override
	public final void	onActivityDestroyed(Activity activity) {
		throw null;
	}

	@Override
	public final void onActivityPaused(Activity activity) {
		throw null;
	}

	@Override
	public final void onActivityResumed(Activity activity) {
		throw null;
	}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		throw null;
	}

	@Override
	public final void	onActivityStarted(Activity activity) {
		throw null;
	}

	@Override
	public final void	onActivityStopped(Activity activity) {
		throw null;
	}

}
