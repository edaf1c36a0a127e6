/*
 * Base task that loads a cursor for the basket's vendor id off the main thread and passes it, with
 * the view and activity, to a subclass's act on the main thread. The vendor id is read once in the
 * constructor, so the query uses the value from when the task was built.
 */
package com.mellatra.android.basket;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.ResolverProxy;
import com.priviza.extension.olo.basket.BasketManager;

import java.lang.ref.WeakReference;

public abstract class AsyncBindCurrentRestaurantTask
	extends AsyncTask<Void, Void, Cursor>
{
	/**
	 * Weak references keep a pending task from holding the view or activity alive, so act may
	 * receive null for either.
	 */
	public final WeakReference<View> viewRef;
	public final WeakReference<Activity> activityRef;
	public ResolverProxy resolverProxy;
	public String vendorId;

	public AsyncBindCurrentRestaurantTask(View view, Activity activity,
			ResolverProxy content)
	{
		viewRef = new WeakReference<>(view);
		activityRef = new WeakReference<>(activity);
		this.resolverProxy = content;

		if (activity != null)
			BasketManager.getInstance().initialize(activity.getApplicationContext());
		vendorId = BasketManager.getInstance().getVendorId();
	}

	@Override
	public Cursor doInBackground(Void... voids)
	{
		return ViewGroupUtilsApi14.getRestaurantWithId(resolverProxy, vendorId);
	}

	@Override
	public void onPostExecute(Cursor preferredRestaurant)
	{
		act(preferredRestaurant, viewRef.get(), activityRef.get());
	}

	public abstract void act(Cursor preferredRestaurant, View restaurantCell, Activity activity);
}
