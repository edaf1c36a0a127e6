/*
 * Shows the basket list screen and leaves it when the basket cannot be used. onCreate queues a
 * cart-view analytics event on a background task. LinkUtil.checkStatusDuringCreation then runs a
 * callback that closes the returned cursor and calls leaveImmediatelyIfBasketUnusable, which may
 * open another screen and finish this one. onCreateListFragment supplies the list, backed by
 * BasketContentProvider and shown through BasketFragment with a DiscreetCellAdapter. A cross-sell
 * result delivered to onActivityResult clicks the proceed button again so ordering continues.
 */
package com.priviza.extension.olo.client;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import com.priviza.android.cell.CellListFragment;
import com.priviza.android.content.AsyncTaskFactory;
import com.priviza.android.content.DataContentProvider;
import com.priviza.android.coreux.ListActivity;
import com.priviza.android.util.PublishFieldUtil;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.FirebaseAnalyticsUtils;
import com.priviza.extension.olo.basket.BasketManager;
import com.priviza.extension.olo.providers.BasketContentProvider;
import com.priviza.extension.swipe.DiscreetCellAdapter;
import com.mellatra.android.R;
import com.mellatra.android.basket.xsell.XSellGateway;
import com.mellatra.android.timeslot.TimeslotManager;
import androidx.transition.ViewGroupUtilsApi14;
import com.mellatra.android.util.LinkUtil;

/**
 * Displays a list of items in the current user's shopping basket on the
 * current OLO system, and provides some controls for proceeding through
 * order placement.
 */
public class BasketActivity extends ListActivity {

	public static final String TAG = BasketActivity.class.getSimpleName();
	
	
	/**
	* Tests for basket/order state and brings the user to other level if basket screen is not appropriate now.
	*/
	public void leaveImmediatelyIfBasketUnusable() {
		// All three checks read the shared BasketManager singleton, so they reflect whatever
		// basket state it holds at the moment the status callback runs.
		final BasketManager basketInfo = BasketManager.getInstance();

		// A standing order wins over the basket checks: even an empty or missing basket goes to
		// confirmation while an order exists.
		if (basketInfo.hasOrderStatus()) {
			Log.wtf(BasketActivity.TAG,
					"The basket screen was loaded, but it is not allowed to exist while an order is standing. " +
							"Passing user on to the confirmation screen instead.");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(ViewGroupUtilsApi14.getLinkUri(this, "app://www.restaurant.example/confirmation"));
			startActivity(intent);
			finish();
		} else {
			if (!StringUtil.isUsable(basketInfo.getBasketId())) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(ViewGroupUtilsApi14.getLinkUri(this, "app://www.restaurant.example/home"));
				startActivity(intent);
				finish();
			} else if (!basketInfo.hasAtLeastOneProductInBasket()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(ViewGroupUtilsApi14.getLinkUri(this, "app://www.restaurant.example/menu").buildUpon().
								appendQueryParameter("restaurant_id", basketInfo.getVendorId()).build());
				startActivity(intent);
				finish();
			}
}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled results and results for other request codes are ignored.
		if (resultCode == RESULT_OK && requestCode == X_SELL_REQUEST_CODE) {
			final XSellGateway xSell = new XSellGateway(this);

			// Both approving and declining continue to checkout; only a result that is neither
			// leaves the user on this screen.
			if (xSell.wasApproved() || xSell.wasDeclined()) {
				// Runs the proceed button's own click handler again, so R.id.proceed must be in
				// the current layout when the result arrives.
				findViewById(R.id.proceed).callOnClick();
			}
		}
	}

	/**
	 * Request code used to receive a result from the cross-sell screen.
	 */
	public static final int X_SELL_REQUEST_CODE = 0x1c7;

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);

		final FirebaseAnalyticsUtils mFirebaseAnalytics =
				new FirebaseAnalyticsUtils(getApplicationContext());
		AsyncTaskFactory.newTask(
				mFirebaseAnalytics::viewCartEvent).execute(new Void[0]);

		// The basket test waits for this status check, and its cursor is closed before any
		// redirect happens.
		LinkUtil.checkStatusDuringCreation(this, result -> {
			result.toCursor().close();
			leaveImmediatelyIfBasketUnusable();
		});

	}

	@Override
	public CellListFragment onCreateListFragment() {

		final Bundle loadArgs = PublishFieldUtil.getBundle(this);

		loadArgs.putBoolean("com.priviza.load_lists_into_clean_slate", false);			
		
		final Bundle fragmentArgs = new Bundle();
		
		final CellListFragment result = CellListFragment.newInstance(
				BasketFragment.class,
				DiscreetCellAdapter.class,
				DataContentProvider.fromName(this, BasketContentProvider.class),
				"basket_item",
				loadArgs);
		
		result.getArguments().putInt("com.priviza.spec_res_id", R.xml.olo_basket);
		result.getArguments().putString("com.priviza.page_name", "list");
		result.getArguments().putBoolean("com.priviza.do_not_create_delegate", false);
		
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// add the timeslot timer.
		TimeslotManager.createTimerInMenu(this, menu, getMenuInflater());
		return true;
	}

}
