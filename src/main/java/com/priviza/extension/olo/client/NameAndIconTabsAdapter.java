/*
 * Builds tab titles for a MerryGoRoundView from a PagerAdapter and logs a menu-view analytics
 * event when the requested page changes. getTitle compares the page number with lastPosition, so
 * repeated requests for the same page log only once. The event carries the title and the
 * restaurant_id read from the pager's saved state, and it is sent on the thread pool. Titles come
 * back upper-cased.
 */
package com.priviza.extension.olo.client;

import android.database.CursorIndexOutOfBoundsException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.viewpager.widget.PagerAdapter;

import com.priviza.android.analytics.AnalyticsLogger;
import com.priviza.android.content.AsyncTaskFactory;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.widget.MerryGoRoundView;
import com.mellatra.android.analytics.CrashlyticsGateway;
import com.mellatra.android.menu.R;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Tab adapter for the menu palette: takes its titles from a page adapter
 * and logs an analytics event whenever a different page title is requested.
 */
public class NameAndIconTabsAdapter extends MerryGoRoundView.ArrayAdapter<TabData> {

	public final PagerAdapter productListings;
	/**
	 * Starts at -1 so the first title request for any non-negative page logs an event; requests
	 * for pages 2, 2, 3, 2 log three events.
	 */
	public int lastPosition = -1;

	/**
	 * @param source page adapter providing the tab count and titles.
	 */
	public NameAndIconTabsAdapter(PagerAdapter source) {
		super(R.layout.item);
		productListings = source;
	}

	@Override
	public int getCount() {
		return productListings.getCount();
	}

	@Override
	public String getTitle(int pageNumber) {
		CharSequence pageTitle = productListings.getPageTitle(pageNumber);
		String result = ((pageTitle != null) ? pageTitle.toString() : "");

		if (lastPosition != pageNumber) {
			lastPosition = pageNumber;

			Parcelable parcelable = productListings.saveState();
			// A saveState result that is not a Bundle falls back to Bundle.EMPTY, so restaurant_id
			// is null and JSONObject.put leaves that key out.
			Bundle stateInfo = (parcelable instanceof Bundle) ? (Bundle) parcelable : Bundle.EMPTY;
			JSONObject attributesObj = new JSONObject();
			try {
				attributesObj.put("menu", result);
			} catch (Throwable e) {
				// ignore
			}

			String vendorInfo = stateInfo.getString("restaurant_id");

			try {
				attributesObj.put("restaurant_id", vendorInfo);
			} catch (Throwable e) {
				// ignore
			}
			DataAccessor attributesParams = new JSONDataAccessor(attributesObj);

			// TODO: decouple me
			AsyncTaskFactory.newTask(
				() -> {
					try {
						AnalyticsLogger.instance.logEvent("viewed_menu_content", attributesParams);
					} catch (CursorIndexOutOfBoundsException e) {
						CrashlyticsGateway.logToCrashReporter(e);
					}
					return "";
				},
				(Object e) -> {
					if (e instanceof Throwable) {
						CrashlyticsGateway.logToCrashReporter((Throwable) e);
					}
				}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}


		// Locale.US keeps the upper-casing independent of the device language.
		return result.toUpperCase(Locale.US);
	}
}
