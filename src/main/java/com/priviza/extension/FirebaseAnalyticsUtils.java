/*
 * Builds Firebase Analytics e-commerce events (view cart, view item list, view item, add to cart)
 * and logs them through the FirebaseAnalytics instance obtained from the stored context. Item
 * bundles come from three sources: prebuilt by BasketOracle for cart-wide events, assembled from
 * each DataAccessor row for a list, or read from a single product cursor looked up against the
 * current basket's vendor. Every event is tagged with USD as its currency, and the item bundles
 * built here report quantity 1, with a price only when cost is positive.
 */
package com.priviza.extension;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.net.DataAccessor;
import com.priviza.extension.olo.basket.BasketOracle;
import com.priviza.extension.olo.basket.RetainProductEssentialsFilter;
import com.priviza.extension.olo.basket.SSInformation;
import com.priviza.extension.olo.states.BasketState;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.branch.referral.util.CurrencyType;

import java.util.ArrayList;

public class FirebaseAnalyticsUtils {
    /**
     * Only used to fetch the FirebaseAnalytics instance at logging time.
     */
    public final Context context;

    public FirebaseAnalyticsUtils(Context context) {
        this.context = context;
    }

    /**
     * Logs an app event.
     */
    public final void viewCartEvent() {
        // Items come prebuilt from the current basket, so this event reports whatever BasketOracle
        // holds at call time.
        ArrayList<Bundle> items = BasketOracle.getCurrentProductsForFirebase();
        Bundle params = new Bundle();
        params.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, items);
        params.putString(FirebaseAnalytics.Param.CURRENCY, CurrencyType.USD.toString());
        FirebaseAnalytics.getInstance(this.context).logEvent(FirebaseAnalytics.Event.VIEW_CART, params);
    }
    /**
     * Logs an app event.
     */
    public final void viewItemListEvent(DataAccessor dataAccessor, String category) {
        ArrayList<Bundle> items = new ArrayList<Bundle>();
        // Each row becomes one item bundle keyed by the row's chainproductid, name and
        // category_name columns.
        dataAccessor.forEachItem(rs -> {
            Bundle b = new Bundle();
            b.putString(FirebaseAnalytics.Param.ITEM_ID, rs.getAsString("chainproductid"));
            b.putString(FirebaseAnalytics.Param.ITEM_NAME, rs.getAsString("name"));
            b.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, rs.getAsString("category_name"));
            b.putInt(FirebaseAnalytics.Param.QUANTITY, 1);
            // A cost of 0.0 or below leaves PRICE out of the bundle instead of reporting a zero
            // price.
            double price = rs.getAsDouble("cost");
            if (price > 0.0) {
                b.putDouble(FirebaseAnalytics.Param.PRICE, price);
            }
            items.add(b);
            return true;
        });

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, category);
        params.putString(FirebaseAnalytics.Param.CURRENCY, CurrencyType.USD.toString());
        params.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, items);
        FirebaseAnalytics.getInstance(this.context).logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, params);
    }

    /**
     * Logs an app event.
     */
    public final void viewItemEvent(String productUuid) {
        // The vendor comes from the current basket state, so the product lookup below is scoped to
        // that vendor.
        BasketState basketState = BasketOracle.information.getStateMachine(BasketState.class).getCurrentState();
        ArrayList<Bundle> currentProductsForFirebase = new ArrayList<>();
        SSInformation ssInformation = BasketOracle.information;
        String vendorUUID = ViewGroupUtilsApi14.getVendorId(basketState);
        Cursor item = RetainProductEssentialsFilter.getFullProduct(productUuid,ssInformation.resolverProxy,vendorUUID);
        Bundle b = new Bundle();
        b.putString(FirebaseAnalytics.Param.ITEM_ID, ViewGroupUtilsApi14.getValue("chainproductid",item));
        b.putString(FirebaseAnalytics.Param.ITEM_NAME, ViewGroupUtilsApi14.getValue("name",item));
        b.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, ViewGroupUtilsApi14.getValue("category_name",item));
        b.putInt(FirebaseAnalytics.Param.QUANTITY, 1);
        // Cost is read twice from the open cursor, which is why closing waits until after all
        // reads.
        if (ViewGroupUtilsApi14.getValueAsDouble("cost", item) > 0.0) {
            b.putDouble(FirebaseAnalytics.Param.PRICE, ViewGroupUtilsApi14.getValueAsDouble("cost",item));
        }
        // Closed only when a cursor was returned, after every value has been copied into the
        // bundle.
        if (item != null) {
            item.close();
        }
        currentProductsForFirebase.add(b);
        Bundle params = new Bundle();
        params.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, currentProductsForFirebase);
        params.putString(FirebaseAnalytics.Param.CURRENCY, CurrencyType.USD.toString());
        FirebaseAnalytics.getInstance(this.context).logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
    }

    /**
     * Logs an app event.
     * @param value the value reported with the event
     */
    public final void addItemEvent(double value) {
        ArrayList<Bundle> items = BasketOracle.getCurrentProductsForFirebase();
        Bundle params = new Bundle();
        params.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, items);
        // This supports only the USD currency
        params.putString(FirebaseAnalytics.Param.CURRENCY, CurrencyType.USD.toString());
        // The value comes from the caller as-is; it is not derived from the items list.
        params.putDouble(FirebaseAnalytics.Param.VALUE, value);
        FirebaseAnalytics.getInstance(this.context).logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params);
    }
}
