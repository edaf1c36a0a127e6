/*
 * Sets a text view's caption and its view action from the basket's order status and the login
 * state. A pending order leads to the order view; otherwise locations are shown, with an order-now
 * caption when logged in.
 */
package com.mellatra.android.home;

import android.database.Cursor;
import android.widget.TextView;

import com.priviza.android.bind.Binder;
import com.priviza.android.model.ViewInfo;
import com.priviza.extension.olo.basket.BasketManager;
import com.mellatra.android.R;
import com.mellatra.android.auth.AuthGateway;

/**
 * Picks the button caption and the action to perform from the pending order and the login state.
 */
public class OrderStatusBinder implements Binder<TextView> {

	@Override
	public boolean onBind(TextView view, ViewInfo viewInfo, Cursor result) {
		Boolean isAuthenticated = AuthGateway.isLoggedInAccordingTo(result != null ? result.getExtras() : null);
		// When the extras give a login state and the cursor is empty, the cursor is closed here
		// and true is returned.
		boolean closedCursor = isAuthenticated != null && result.getCount() == 0;
		if (closedCursor) {
			result.close();
		}

		BasketManager basketManager = BasketManager.getInstance();

		String action = "show_locations";
		int caption = R.string.get_started;
		if (basketManager.hasOrderStatus()) {
			caption = R.string.view_pending_order;
			action = "show_order";
		} else {
			// Without a closed cursor, the login state is read again from the view's context.
			if (!closedCursor) {
				isAuthenticated = AuthGateway.isLoggedIn(view.getContext());
			}
			if (isAuthenticated != null && isAuthenticated) {
				caption = R.string.order_now;
			}
		}
		viewInfo.action = action;
		view.setText(caption);

		return closedCursor;
	}
}
