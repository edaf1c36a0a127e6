/*
 * Narrows Android activity lifecycle callbacks down to a fixed set of Activity classes. Each final
 * callback asks hasActivity whether the activity's runtime class is in activitiesClass and only
 * then forwards to the matching onMy* hook, so events from other activities are dropped.
 * Subclasses react by overriding the empty onMy* hooks.
 */
package com.priviza.android.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

/**
 * <p>Extension of ActivityLifecycleCallbacks to address multiple activities rather than just one.
 */
public class MultiActivityLifecycleCallbacks extends SimpleActivityLifecycleCallbacks {

	public MultiActivityLifecycleCallbacks(Class<? extends Activity>... classes) {
		// Arrays.asList wraps the varargs array in a fixed-size list; called with no classes, the
		// list is empty and no event is ever forwarded.
		this.activitiesClass = Arrays.asList(classes);
	}

	public List<Class<? extends Activity>> activitiesClass;

	/**
	 * Matches by exact class equality, so a subclass of a listed Activity does not match; the loop
	 * stops at the first hit and returns false for an empty list.
	 */
	public boolean hasActivity(Activity activity) {
		boolean result = false;
		for (Class<? extends Activity> classes : activitiesClass) {
			result = activity.getClass().equals(classes);
			if (result) {
				break;
			}
		}

		return result;
	}

	@Override
	public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		if (hasActivity(activity)) {
			onMyActivityCreated(activity, savedInstanceState);
		}
	}

	@Override
	public final void	onActivityDestroyed(Activity activity) {
		if (hasActivity(activity)) {
			onMyActivityDestroyed(activity);
		}
	}

	@Override
	public final void onActivityPaused(Activity activity) {
		if (hasActivity(activity)) {
			onMyActivityPaused(activity);
		}
	}

	@Override
	public final void onActivityResumed(Activity activity) {
		if (hasActivity(activity)) {
			onMyActivityResumed(activity);
		}
	}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		if (hasActivity(activity)) {
			onMyActivitySaveInstanceState(activity, outState);
		}
	}

	@Override
	public final void	onActivityStarted(Activity activity) {
		if (hasActivity(activity)) {
			onMyActivityStarted(activity);
		}
	}

	@Override
	public final void	onActivityStopped(Activity activity) {
		if (hasActivity(activity)) {
			onMyActivityStopped(activity);
		}
	}

	/**
	 * The onMy* hooks are empty by default, so a hook that is not overridden ignores its event.
	 */
	public void onMyActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	public void onMyActivityDestroyed(Activity activity) {

	}

	public void onMyActivityPaused(Activity activity) {

	}

	public void onMyActivityResumed(Activity activity) {

	}

	public void onMyActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	public void onMyActivityStarted(Activity activity) {

	}

	public void onMyActivityStopped(Activity activity) {

	}
}
