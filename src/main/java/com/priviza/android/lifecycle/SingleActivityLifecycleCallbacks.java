package com.priviza.android.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * <p>Convenience class useful for listening to lifecycle events associated with a single
 * {@link android.app.Activity} identified either by its {@code Class<?>} or by its class name.
 */
public class SingleActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

	/**
	 * <p>The {@code Activity} class to listen for, or null if only the name is known.
	 */
	public final Class<? extends Activity> activityClass;

	/**
	 * <p>The class name of the {@code Activity} to listen for.
	 */
	public final String activityClassName;

	/**
	 * @param activity The {@code Activity} class to listen for.
	 */
	public SingleActivityLifecycleCallbacks(Class<? extends Activity> activity) {
		// A null class fails on the getName call below.
		activityClass = activity;
		// The name is kept as well, so isActivity can also match a Class object that is not equal
		// to this one but has the same name.
		activityClassName = activity.getName();
	}

	/**
	 * @param activityClassName The class name of the {@code Activity} to listen for.
	 */
	public SingleActivityLifecycleCallbacks(String activityClassName) {
		// Only the name is known, so isActivity matches by name alone.
		activityClass = null;
		// Must not be null, because isActivity calls equals on it for every activity not matched
		// by class.
		this.activityClassName = activityClassName;
	}

	/**
	 * <p>Tests whether the specified {@link Activity} matches by class or by class name.
	 *
	 * @param activity The {@code Activity} to test.
	 * @return True if the Activity is of the expected class.
	 */
	private boolean isActivity(Activity activity) {
		Class<?> clazz = activity.getClass();
		// The class test runs first and the name test second; both need an exact match, so
		// subclasses of the watched activity never count.
		return clazz.equals(activityClass) || activityClassName.equals(clazz.getName());
	}

	/**
	 * Only create, resume and pause report other activities; destroy, start, stop and save report
	 * the watched one alone.
	 */
	@Override
	public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		if (isActivity(activity)) {
			onMyActivityCreated(activity, savedInstanceState);
		} else {
			onOtherActivityCreated(activity, savedInstanceState);
		}
	}

	@Override
	public final void onActivityResumed(Activity activity) {
		if (isActivity(activity)) {
			onMyActivityResumed(activity);
		} else {
			onOtherActivityResumed(activity);
		}
	}

	@Override
	public final void onActivityPaused(Activity activity) {
		if (isActivity(activity)) {
			onMyActivityPaused(activity);
		} else {
			onOtherActivityPaused(activity);
		}
	}

	@Override
	public final void onActivityDestroyed(Activity activity) {
		if (isActivity(activity)) {
			onMyActivityDestroyed(activity);
		}
	}

	@Override
	public final void	onActivityStarted(Activity activity) {
		if (isActivity(activity)) {
			onMyActivityStarted(activity);
		}
	}

	@Override
	public final void	onActivityStopped(Activity activity) {
		if (isActivity(activity)) {
			onMyActivityStopped(activity);
		}
	}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		if (isActivity(activity)) {
			onMyActivitySaveInstanceState(activity, outState);
		}
	}

	/**
	 * <p>Called when an {@code Activity} other than the watched one is created.
	 */
	public void onOtherActivityCreated(Activity activity, Bundle savedInstanceState) { }

	/**
	 * <p>Called when an {@code Activity} other than the watched one is resumed.
	 */
	public void onOtherActivityResumed(Activity activity) { }

	/**
	 * <p>Called when an {@code Activity} other than the watched one is paused.
	 */
	public void onOtherActivityPaused(Activity activity) { }

	/**
	 * Hooks for the watched activity, empty by default.
	 */
	public void onMyActivityCreated(Activity activity, Bundle savedInstanceState) { }

	public void onMyActivityResumed(Activity activity) { }

	public void onMyActivityPaused(Activity activity) { }

	public void onMyActivityDestroyed(Activity activity) { }

	public void onMyActivityStarted(Activity activity) { }

	public void onMyActivityStopped(Activity activity) { }

	public void onMyActivitySaveInstanceState(Activity activity, Bundle outState) { }
}
