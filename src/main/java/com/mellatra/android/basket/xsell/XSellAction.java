/*
 * Cross-sell step of the basket flow: in the background a gateway decides whether this basket
 * should see a cross-sell, and if so the location's menu and then its cross-sell list are fetched
 * through the same MenuFetcher executor, keeping the first listed product that the menu contains.
 * The isPreparing flag, shared by both requests, decides whether the grouping transformer runs, so
 * each request sets it before calling the superclass. When the gateway reports the cross-sell
 * declined, approved or without items, a begin_checkout analytics event is logged with the basket
 * total. In the foreground a product with a usable id opens the success peer with detail
 * parameters; otherwise the failure peer runs unless the cross-sell was cancelled.
 */
package com.mellatra.android.basket.xsell;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.Action;
import com.priviza.android.action.AsyncAction;
import com.priviza.android.action.AugmentPublishedFieldsShowDetailAction;
import com.priviza.android.action.DataAware;
import com.priviza.android.action.Event;
import com.priviza.android.action.EventImpl;
import com.priviza.android.action.Symbiotic;
import com.priviza.android.bind.Layout;
import com.priviza.android.data.ResponseTransformer;
import com.priviza.android.logging.Logger;
import com.priviza.android.net.AllIsWellAccessor;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.ItemFilter;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.util.Alias;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.basket.BasketManager;
import com.priviza.extension.olo.basket.BasketOracle;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mellatra.android.R;
import com.mellatra.android.auth.SSMARequestModifier;
import com.mellatra.android.menu.MenuFetcher;
import com.mellatra.android.util.Collections3;
import com.mellatra.android.util.JsonArrayIterator;

import io.branch.referral.util.CurrencyType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class XSellAction extends AsyncAction implements Symbiotic {
    public static final String TAG = XSellAction.class.getSimpleName();
    /**
     * True during the menu request, so getResponseTransformer returns null and that response is
     * not grouped; getProcessedXSellAccessor sets it to false for the cross-sell request.
     */
    public boolean isPreparing = true;
    /**
     * Assigned in onInitialize when still null, and used as the request executor for both
     * requests.
     */
    public MenuFetcher fetcher;

    @Override
    public RequestExecutor createRequestExecutor() {
        return fetcher;
    }

    /**
     * Location 12 gives the path /locations/12/menus; the superclass result is not used here.
     */
    public void ensureMenuIsAvailable(Event event, String locationId) {
        String path = "/locations/" + locationId + "/menus";
        setUri(path);
        isPreparing = true;
        super.doOperationInBackground(event);
    }

    @Override
    public ResponseTransformer getResponseTransformer() {
        // Grouping applies only to the cross-sell response, never to the menu response.
        return isPreparing ? null : new XSellGroupingTransformer();
    }

    @Override
    public RequestResult<DataAccessor> doOperationInBackground(Event event) {
        XSellGateway gateway = new XSellGateway(event.getContext());
        BasketManager bm = BasketManager.getInstance();
        String basketId = bm.getBasketId();
        String locationId = bm.getVendorId();
        boolean shouldShowXSellFor = gateway.shouldShowXSellFor(basketId);

        // Host and request modifiers are set once, before either request, so both requests share
        // them.
        setHost(event.getContext().getString(R.string.host_ssma), SSMARequestModifier.singletonList(event.getContext()));

        RequestResult<DataAccessor> requestResult;
        // Both requests run only when the gateway allows a cross-sell for this basket and the
        // vendor id is usable; otherwise an AllIsWellAccessor result is returned with no request
        // made.
        if (shouldShowXSellFor && StringUtil.isUsable(locationId)) {
            ensureMenuIsAvailable(event, locationId);
            requestResult = getProcessedXSellAccessor(event, locationId);

            if (requestResult != null && requestResult.result != null) {
                DataAccessor postProcessedXSellProduct = requestResult.result;
                // A result without a usable id is treated as no cross-sell item, and the basket is
                // resolved as NO_ITEMS, the same as a failed request.
                if (!StringUtil.isUsable(postProcessedXSellProduct.getAsString("id"))) {
                    // XSell item is maybe not available in menu
                    gateway.resolveXSell(basketId, XSellResolution.NO_ITEMS);
                }
            } else {
                // Failed to get a cross-sell product
                gateway.resolveXSell(basketId, XSellResolution.NO_ITEMS);
            }
        } else {
            requestResult = new RequestResult<>();
            requestResult.result = new AllIsWellAccessor();
        }

        // In any of these three gateway states, checkout analytics are logged and the failure peer
        // receives the basket cursor.
        if (gateway.wasDeclined() || gateway.wasApproved() || gateway.hasNoItems()) {
            // The basket#quantity query supplies the total that becomes the event value.
            Cursor cursor = ViewGroupUtilsApi14.create(event.getContext()).query("basket#quantity");
            double value = ViewGroupUtilsApi14.getValueAsDouble("total", cursor);
            String couponCode = BasketOracle.getPromoCode();

            // Log Firebase event
            Context context = event.getContext();
            Bundle bundle = new Bundle();
            // Currency is always USD; the coupon is whatever promo code BasketOracle currently
            // returns.
            bundle.putString("currency", CurrencyType.USD.toString());
            bundle.putDouble("value", value);
            bundle.putString("coupon", couponCode);
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.logEvent("begin_checkout", bundle);

            // Only a DataAware failure peer receives the cursor, and it gets it before the cursor
            // is closed below.
            Action action = inScopeActions.get(passivePeer());
            if (action instanceof DataAware) {
                ((DataAware) action).onDataReady(cursor);
            }

            cursor.close();
        }


        return requestResult;
    }

    /**
     * Location 12 gives /locations/12/cross_sell; its result is what doOperationInBackground
     * checks for a usable id.
     */
    public RequestResult<DataAccessor> getProcessedXSellAccessor(Event event, String locationId) {
        // need to set the uri and isPreparing boolean before the super call path
        setUri("/locations/" + locationId + "/cross_sell");
        isPreparing = false;

        RequestResult<DataAccessor> xSellDataAccessor = super.doOperationInBackground(event);

        return xSellDataAccessor;
    }

    @Override
    public void onForegroundSuccess(@NonNull Event event, Cursor xsellCursor) {
        Context context = event.getContext();

        if (context != null) {
            XSellGateway gateway = new XSellGateway(context);

            // A null cursor or one without a usable id falls through to the peer handling below.
            if (xsellCursor != null) {
                String productId = ViewGroupUtilsApi14.getValue("id", xsellCursor);

                if (StringUtil.isUsable(productId)) {
                    gateway.setXSellProduct(xsellCursor);
                    Action action = inScopeActions.get(successfulPeer());
                    // Deep-cloned so the product-specific keys added below do not change this
                    // action's own create parameters.
                    Bundle localCreateParameters = Collections3.deepClone(getCreateParameters());
                    localCreateParameters.putString("com.priviza.id", productId);
                    localCreateParameters.putString("product_id", productId);

                    // restaurant_id is copied from the parent event's published fields when
                    // present; otherwise any value already in the cloned parameters is kept.
                    Bundle parentParameters = event.getPublishedFields();
                    if (parentParameters != null) {
                        localCreateParameters.putString("restaurant_id", parentParameters.getString("restaurant_id"));
                    }

                    localCreateParameters.putBoolean("is_xsell", true);
                    localCreateParameters.putString("com.priviza.page_name", "xsell");
                    localCreateParameters.putString("name", ViewGroupUtilsApi14.getValue("name", xsellCursor));

                    // For example, restaurant 7 and product 42 give the menu#xsell URI with
                    // restaurant_id=7 and product_id=42 appended.
                    Uri xsellUri = ViewGroupUtilsApi14.make(context, "menu#xsell").buildUpon()
                            .appendQueryParameter("restaurant_id", localCreateParameters.getString("restaurant_id"))
                            .appendQueryParameter("product_id", productId)
                            .build();

                    localCreateParameters.remove("com.priviza.uri");
                    localCreateParameters.putParcelable("com.priviza.uri", xsellUri);

                    Layout parentLayout = event.getLayout();
                    View parentView = event.getView();

                    EventImpl eventImpl = new EventImpl(null, parentLayout, parentView, null, localCreateParameters);

                    // A detail action is primed with the parameters and the cursor before
                    // onAction, so it has both when it handles the new event.
                    if (action instanceof AugmentPublishedFieldsShowDetailAction) {
                        AugmentPublishedFieldsShowDetailAction detailAction = (AugmentPublishedFieldsShowDetailAction) action;
                        detailAction.cachedBundle = localCreateParameters;
                        detailAction.onDataAvailable(xsellCursor);
                    }

                    // The success peer is used without a null check, so the 'action upon success'
                    // parameter must name an action in scope.
                    action.onAction(eventImpl);

                    // Returning here skips the failure-peer path below.
                    return;
                }
            }

            // The failure peer runs in these states unless the gateway also reports a
            // cancellation, and it receives the original event.
            if (gateway.wasDeclined() || gateway.wasApproved() || gateway.hasNoItems()) {
                if (!gateway.wasCanceled()) {
                    String peer = passivePeer();
                    Action action = inScopeActions.get(peer);
                    action.onAction(event);
                }
            }
        }
    }

    @Override
    public void onInitialize(@NonNull Context context, @NonNull String href, List<Alias> aliases) {
        super.onInitialize(context, href, aliases);
        // A fetcher that is already set is kept; otherwise the shared MenuFetcher instance is
        // used.
        if (fetcher == null) {
            fetcher = MenuFetcher.getInstance(context);
        }
    }

    private String passivePeer() {
        return recallPeer(this, "action upon failure");
    }

    /**
     * Peer names are read from the create parameters by key; a missing key yields null.
     */
    public static String recallPeer(AsyncAction action, String key) {
        return action.getCreateParameters().getString(key);
    }

    private String successfulPeer() {
        return recallPeer(this, "action upon success");
    }

    @Override
    public Set<String> getPeers() {
        // Being a HashSet, a peer named by both keys appears once.
        Set<String> set = new HashSet<>();
        set.add(successfulPeer());
        set.add(passivePeer());
        return set;
    }

    /**
     * Reduces a cross-sell array response to the 'product' reader of the first entry whose
     * productId the menu contains; when the input is null, empty, not an array or has no match,
     * the input accessor is returned unchanged.
     */
    public static class XSellGroupingTransformer implements ResponseTransformer {

        @Override
        public DataAccessor transformObject(Context context, Uri uri, DataAccessor dataAccessor) {
            MenuFetcher menuFetcher;
            // The lambda below cannot reassign a local variable, so the chosen product is stored
            // through this reference.
            AtomicReference<DataAccessor> result = new AtomicReference<>(dataAccessor);

            menuFetcher = MenuFetcher.getInstance(context);

            if (dataAccessor != null && dataAccessor.size() > 0 && dataAccessor.isArray()) {
                dataAccessor.forEach((ItemFilter<JSONArray>) array -> {
                    JsonArrayIterator<JSONObject> matches = new JsonArrayIterator<>(array);
                    while (matches.hasNext()) {
                        JSONObject next = matches.next();
                        if (next != null) {
                            JSONDataAccessor current = new JSONDataAccessor(next);
                            String productId = current.getAsString("productId");
                            // Entries whose product is not in the menu are logged and skipped; the
                            // lambda returns at the first match, so later entries of that array
                            // are not checked.
                            if (menuFetcher.isInMenu(productId)) {
                                result.set(current.getReader("product"));
                                return true;
                            }
                            Logger.getGlobal().log("Product " + current + " not found in menu.");
                        }
                    }

                    return false;
                });
            }

            return result.get();
        }
    }
}
