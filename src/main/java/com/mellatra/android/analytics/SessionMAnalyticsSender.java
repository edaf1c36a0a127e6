package com.mellatra.android.analytics;

import android.content.ContentValues;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;

/**
 * Reads purchase data of completed orders for Session M.
 */
@Deprecated
public class SessionMAnalyticsSender {
    public static final String SM_PURCHASE_TRANSACTION_TYPE = "purchase";
    public static final String SM_PURCHASE_CHANNEL = "Mobile";

    /**
     * Reads each item of a completed order.
     *
     * @param orderSummaryData  - the order summary data parsed from the JSON response after an order
     *                          has been successfully placed
     */
    private void sendPurchaseEvent(ContentValues orderSummaryData) {
        // "order" holds the order as JSON text and is parsed here. location_name comes from the
        // outer values, not from the order.
        final DataAccessor accessor = new JSONDataAccessor(orderSummaryData.getAsString("order"));
        String orderLocation = orderSummaryData.getAsString("location_name");

        // Each line item of the parsed order is visited in turn, and its fields are read by name.
        accessor.forEachItem(productDetails -> {
            String productId = productDetails.getAsString("chainproductid");
            String productName = productDetails.getAsString("product_name");
            Integer productQuantity = productDetails.getAsInteger("quantity");
            double productPrice = productDetails.getAsDouble("totalcost");
            String orderNumber = productDetails.getAsString("transaction_id");

            return false;
        });
    }
}
