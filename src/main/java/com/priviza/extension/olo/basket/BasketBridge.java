package com.priviza.extension.olo.basket;

import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.AsyncTaskFactory;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.util.PublishFieldUtil;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.auth.OloAuthRequestModifier;
import com.priviza.extension.olo.states.BasketType;
import com.mellatra.android.R;
import com.mellatra.android.util.LinkUtil;

import java.util.Arrays;
import java.util.Collections;

/**
 * <p>This is a class that connects all {@link com.priviza.android.action.Action} and
 * {@link com.priviza.android.bind.Binder} classes to the specific implementation of
 * {@link BasketManager}.
 * </p>
 */
public final class BasketBridge {

    /**
     * <p>This method will broadcast the newly selected restaurant so that other parts of the app
     * that are managed by analytics tools can be updated appropriately.
     * </p>
     *
     * @param contentResolver         that will be used to insert into the analytics action
     * @param newlyBroadcastedRestaurantId to broadcast
     */
    public static void broadcastToAnalytics(final ResolverProxy contentResolver, String newlyBroadcastedRestaurantId) {
        // Builds the analytics URI with the query "event-id=restaurant_broadcast".
        final Uri uri = contentResolver.makeUri("analytics")
                .buildUpon()
                .appendQueryParameter("event-id", "restaurant_broadcast")
                .build();

        final ContentValues values = new ContentValues();
        values.put(BasketManager.KEY_RESTAURANT_ID, newlyBroadcastedRestaurantId);

        // The insert runs on the shared thread pool, so it stays off the calling thread. The
        // inserted URI is ignored.
        AsyncTaskFactory.newTask(() -> contentResolver.insert(uri, values), insertedUri -> {
            // Nothing to do with the result
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Publishes a restaurant ID for the menu, or starts a transfer or a new basket. If that can't
     * be done, it sends the user home. An existing order is checked first and overrides everything
     * else.
     */
    public static void ensureMenuActivityHasRestaurantId(AppCompatActivity activity) {
        String basketRestaurantId = BasketManager.getInstance().getVendorId();
        String basketId = BasketManager.getInstance().getBasketId();
        String linkRestaurantId = PublishFieldUtil.getBundle(activity).getString(BasketManager.KEY_RESTAURANT_ID);

        if (BasketManager.getInstance().getOrderId() != null) {
            // If there's an order, make it the only thing that matters
            LinkUtil.launchHomeScreen(activity);
            activity.finish();
            return;
        }

        // There's no order, so carry on
        if (StringUtil.isUsable(basketId)) {
            boolean isBasketRestaurantIdUsable = StringUtil.isUsable(basketRestaurantId);
            boolean isLinkRestaurantIdUsable = StringUtil.isUsable(linkRestaurantId);
            if (isBasketRestaurantIdUsable && isLinkRestaurantIdUsable && StringUtil.areEqualAsStrings(basketRestaurantId, linkRestaurantId)) {
                // Nothing to do here. The basket's restaurant ID and the linked restaurant ID match.
                return;
            }

            // Both IDs are usable but differ, because the equal case returned above.
            if (isBasketRestaurantIdUsable && isLinkRestaurantIdUsable) {
                // The basket belongs to a different restaurant than the linked one, so transfer the
                // basket to the linked restaurant
                TransferDialogAction transferAction = new TransferDialogAction(basketRestaurantId, linkRestaurantId);
                ResolverProxy resolverProxy = ViewGroupUtilsApi14.create(activity);
                transferAction.setHost(activity.getString(R.string.host_olo),
                        Collections.singletonList(new OloAuthRequestModifier()));
                // The transfer targets the linked restaurant, which is the dialog's new vendor ID.
                transferAction.setUri("/basket/transfer?target_id=" + transferAction.newVendorId);
                // The transfer request runs off the main thread. Its result is handed to the
                // dialog action in the callback.
                AsyncTaskFactory.newTask(() -> transferAction.buildComparison(resolverProxy),
                        result -> transferAction.showMismatchDialog(activity, result))
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                return;
            }


            // Only the basket has a restaurant, so that ID is published to the activity.
            if (isBasketRestaurantIdUsable) {
                PublishFieldUtil.add(activity, BasketManager.KEY_RESTAURANT_ID, basketRestaurantId);
                return;
            }

            // Only the link has a restaurant, so the existing basket is kept and paired with the
            // linked restaurant.
            if (isLinkRestaurantIdUsable) {
                BasketManager.getInstance().selectBasketWithId(basketId, linkRestaurantId, BasketType.SOURCE);
                return;
            }

            // If we are here, neither the basket nor the link has a usable restaurant ID, which
            // means something went wrong, and users should be sent to the home screen.
            LinkUtil.launchHomeScreen(activity);
            activity.finish();
        } else if (StringUtil.isUsable(linkRestaurantId) && !StringUtil.isUsable(basketRestaurantId)) {
            BasketManager.getInstance().selectBasketWithId(null, linkRestaurantId, BasketType.SOURCE);
        } else {
            // If we are here, there is no valid basket ID and no restaurant ID to start a basket
            // with, which means something went wrong, and users should be sent to the home screen.
            LinkUtil.launchHomeScreen(activity);
            activity.finish();
        }
    }

    /**
     * Makes sure the payment activity has a restaurant ID published, taking it from the basket,
     * or otherwise from the activity's bundle.
     *
     * @param paymentActivity that will be performing payment actions
     */
    public static void ensurePaymentActivityHasRestaurantId(AppCompatActivity paymentActivity) {
        String restaurantId = BasketManager.getInstance().getVendorId();
        // The bundle is read only when the basket has no usable vendor ID.
        if (!StringUtil.isUsable(restaurantId)) {
            restaurantId = PublishFieldUtil.getBundle(paymentActivity).getString(BasketManager.KEY_RESTAURANT_ID);
            if (StringUtil.isUsable(restaurantId)) {
                BasketManager.getInstance().selectBasketWithId(null, restaurantId, BasketType.SOURCE);
            }
        }
        // The ID is published whether or not either source gave a usable value.
        PublishFieldUtil.add(paymentActivity, BasketManager.KEY_RESTAURANT_ID, restaurantId);
    }

    public static boolean hasAtLeastOneProductInBasket() {
        return BasketManager.getInstance().hasAtLeastOneProductInBasket();
    }

    /**
     * A null cause picks the message-only constructor, so no null cause is recorded.
     */
    public static Exception newBasketException(String message, Throwable cause) {
        Exception exception;
        if (cause != null) {
            exception = new BasketOperationException(message, cause);
        } else {
            exception = new BasketOperationException(message);
        }

        return exception;
    }

    /**
     * <p>Can parse a comma-separated list of integers expressed as a string into an array of their string
     * representations, or will convert a simple integer into a string-containing array of one element.
     * </p>
     *
     * @param optionIdString containing an integer, or a comma-separated list of integers to be represented individually as a string.
     * @return a non-<code>null</code> string array with either one element (representing a single
     * passed integer), or the expanded list parsed from the <code>optionIdString</code>
     */
    public static String[] parseOutOptionIds(String optionIdString) {
        String[] optionIds;
        // A comma at index 0 does not count as a list. Example: "3,1,2" gives ["1","2","3"]. The
        // sort compares strings, so "10,9" gives ["10","9"].
        if (optionIdString.indexOf(',') > 0) {
            optionIds = optionIdString.split(",");
            // Sort the IDs so their order doesn't depend on the input
            Arrays.sort(optionIds);
        } else {
            optionIds = new String[]{optionIdString};
        }
        return optionIds;
    }
}
