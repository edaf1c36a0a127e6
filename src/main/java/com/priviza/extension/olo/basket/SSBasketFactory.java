/*
 * Finds or creates the server basket that a basket-scoped request should run against, and keeps
 * the shared basket, order, timeslot and API state machines in SSInformation in step with the
 * server. resolvePendingOperations is the entry point. It first runs resolveOrderStatus so that a
 * canceled or stale order is cleared. It then keeps the current basket, reloads a stored basket by
 * id, or posts a new one for the requested vendor. Last, it falls back to
 * createPendingBasketIfNecessary to rebuild a basket from an existing order. Auth tokens come from
 * column 1 of the first row of the authUri cursor, and each request goes through the
 * ProxiedExecutor.
 */
package com.priviza.extension.olo.basket;

import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.auth.AuthError;
import com.priviza.android.auth.AuthenticationAwareStorage;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestResult;
import com.priviza.android.net.ThereIsNoResultAccessor;
import com.priviza.android.state.StateMachine;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.auth.OloAuthRequestModifier;
import com.priviza.extension.olo.net.BasketFactory;
import com.priviza.extension.olo.net.ProxiedExecutor;
import com.priviza.extension.olo.states.ApiState;
import com.priviza.extension.olo.states.BasketState;
import com.priviza.extension.olo.states.BasketType;
import com.priviza.extension.olo.states.TimeslotState;
import com.priviza.extension.olo.states.TimeslotStateMachine;
import com.mellatra.android.basket.xsell.XSellGateway;
import com.mellatra.android.basket.xsell.XSellResolution;
import com.mellatra.android.timeslot.RequestBuilderProxy;
import com.mellatra.android.timeslot.ReservationTimer;
import com.mellatra.android.timeslot.TimeUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class SSBasketFactory implements BasketFactory {
    public final SSInformation information;
    public final ProxiedExecutor executor;

    /**
     * The constructor does not set resolverProxy, xsellGateway, authUri, ordersUri or timeslotUri,
     * so they must be assigned before the methods that use them run; only storage is checked for
     * null.
     */
    public ResolverProxy resolverProxy;
    public AuthenticationAwareStorage storage;
    public XSellGateway xsellGateway;
    public boolean isInitialized;
    public Uri authUri;
    public Uri ordersUri;
    public Uri timeslotUri;

    public SSBasketFactory(SSInformation information, ProxiedExecutor executor) {
        this.information = information;
        this.executor = executor;
    }

    /**
     * Returns the current basket when it already descends from the active order; otherwise it asks
     * the server to build one from pendingOrderId with POST /baskets/createfromorder. When the
     * auth cursor has no first row, no request is made and the result carries an AuthError with a
     * ThereIsNoResultAccessor, so the caller never gets null.
     */
    public RequestResult createPendingBasketIfNecessary(String endpoint, String pendingOrderId) {
        StateMachine<BasketState> basketMachine = information.getStateMachine(BasketState.class);
        BasketState state = basketMachine.getCurrentState();

        RequestResult<DataAccessor> result = null;
        // All three conditions must hold: only a DESCENDANT basket that is attached to an order is
        // reused.
        if (state.order != null && state.basketType == BasketType.DESCENDANT
                && state.basket != null) {
            result = new RequestResult<DataAccessor>();
            result.result = state.basket;
        }

        if (result == null) {
            Map<String, String> params = new HashMap<>();
            Map<String, String> properties = new HashMap<>();

            // The proxy routes whatever the auth modifier adds into params and properties, which
            // then become the query parameters and properties of the POST.
            RequestBuilderProxy authDecorator = new RequestBuilderProxy(properties, params);
            new OloAuthRequestModifier().modify(authDecorator, (Cursor) null);
            Cursor authToken = resolverProxy.query(authUri);
            if (authToken.moveToFirst()) {
                // The token is added to params before the conversion, so it ends up in the query
                // string of the URL, for example ...createfromorder?authtoken=....
                params.put("authtoken", authToken.getString(1));
                String paramString = executor.convertMapToParameterString(params);
                String url = endpoint + "/baskets/createfromorder" + paramString;

                JSONObject body = new JSONObject();
                try { body.put("id", pendingOrderId); } catch (Throwable ignored) { }
                JSONDataAccessor dataAccessor = new JSONDataAccessor(body);
                result = executor.doSuperRequest(url, dataAccessor, MethodEnum.POST, params,
                        properties);
            }

            // The cursor is closed whether or not a row was found.
            authToken.close();
        }

        // Reached only when the auth cursor had no row.
        if (result == null) {
            result = new RequestResult<>(new AuthError(
                    "Sorry, it seems we couldn't find part of your account"));
            result.result = new ThereIsNoResultAccessor();
        }

        return result;
    }

    /**
     * Loads the pending order into state if none is held yet, then resets all order and basket
     * state when that order is canceled or more than 15 minutes past its ready time. The state
     * argument is a snapshot; it is re-read after setOrder, and callers must re-read the state
     * machine afterwards as well.
     */
    public void resolveOrderStatus(BasketState state) {
        information.getStateMachine(BasketState.class);
        StateMachine<ApiState> apiMachine = information.getStateMachine(ApiState.class);

        if (state.order == null && StringUtil.isUsable(state.pendingOrderId)) {
            Uri allOrdersUri = ordersUri.buildUpon()
                    .appendQueryParameter("order_id", state.pendingOrderId)
                    .build();
            Cursor allOrders = resolverProxy.query(allOrdersUri, "order_by_itself");
            // The cursor is converted to a DataAccessor; when that gives null, no order is set and
            // the state is left unchanged.
            DataAccessor order = ViewGroupUtilsApi14.unwrapCursor(allOrders);
            if (order != null) {
                information.setOrder(order);
                state = information.getStateMachine(BasketState.class).getCurrentState();
            }
            allOrders.close();
        }

        if (state.order != null) {
            String status = state.order.getAsString("status");
            String readyTime = state.order.getAsString("readytime");

            // The match ignores case, so "canceled" and "CANCELED" also count.
            boolean isCanceled = StringUtil.isUsable(status)
                    && status.equalsIgnoreCase("Canceled");
            boolean isStale = false;
            if (StringUtil.isUsable(readyTime)) {
                DateTimeFormatter formatter =
                        information.basketConfig.getBasketDateTimeFormatter();
                // readytime is parsed with the basket formatter as a zoneless local time and is
                // compared with LocalDateTime.now() in the device's default zone; for example, an
                // order ready at 12:00 becomes stale once the clock passes 12:15.
                LocalDateTime readyAt = formatter.parse(readyTime, LocalDateTime.FROM);
                readyAt = readyAt.plusMinutes(15l);
                isStale = readyAt.isBefore(LocalDateTime.now());
            }

            if (isCanceled || isStale) {
                // If it's been canceled or is "old", just make sure there's nothing active.
                information.basketStateMachine.setOrder(null);

                if (storage != null) {
                    storage.remove("basket_id");
                    storage.remove("im_here");
                    storage.remove("tracker");
                    storage.remove("order_id");
                }

                information.clearBasket();
                apiMachine.reset();
            }
        }
    }

    /**
     * Decides which basket the request named by uri should use. It replaces the server basket when
     * the requested restaurant differs and returns a non-null RequestResult: the fetched or
     * created basket, a basket rebuilt from the order, or an empty ThereIsNoResultAccessor result.
     */
    @Override
    public RequestResult<DataAccessor> resolvePendingOperations(
            String endpoint, Uri uri, Map<String, String> paramsMap, Map<String, String> propsMap) {
        StateMachine<BasketState> basketMachine = information.getStateMachine(BasketState.class);
        String vendorId = uri.getQueryParameter(
                "restaurant_id");
        // The API key comes from the incoming params and is sent later as ?key= on the basket GET
        // and create calls.
        String apiKey = paramsMap.get(OloAuthRequestModifier.KEY_PARAMETER);

        // This is a special case where a basket doesn't exist and the resource being queried is
        // not attached to a vendorId. If there's already a basket, go ahead and just let it be. We
        // can get to the vendorId through whatever "the" basket is.
        if (vendorId == null && basketMachine.getCurrentState().basket == null) {
            // But if there isn't a basket, go find where we're waiting to raise one, if that's the case
            vendorId = basketMachine.getCurrentState().pendingRestaurantId;
        }

        RequestResult<DataAccessor> newBasket = null;
        Map<String, String> params = Collections.emptyMap();

        StateMachine<BasketState> macro = information.getStateMachine(BasketState.class);
        BasketState state = macro.getCurrentState();
        // If we don't have a basket but we have an order, check that order's status.
        // If the order has been canceled or is old, everything gets cleared.
        if (state.basket == null && state.order != null) {
            resolveOrderStatus(state);
            state = macro.getCurrentState();
        } else if (vendorId != null && (vendorId.contains("$") || vendorId.equals("null"))) {
            // The vendorId as presented has a token in it that we didn't replace. This is no good.
            Log.e("SSBasketFactory", "We cannot create a basket for the provided " +
                    "restaurant id '" + vendorId + "'.");
        } else if (StringUtil.isUsable(vendorId)) {
            // The vendorId is specific, so make sure the basket belongs to it.
            resolveOrderStatus(state);
            state = macro.getCurrentState();
            // The basket is replaced when none exists or its vendor differs. For example,
            // restaurant_id=42 with a basket from vendor 17 triggers a new basket, while a basket
            // already for 42 is kept and newBasket stays null.
            if (state.basket == null || !vendorId.equals(ViewGroupUtilsApi14.getVendorId(state))) {
                // A held timeslot is released on the server before the basket is dropped, so the
                // old vendor's reservation is not left behind.
                if (state.basket != null && information.getReservedTimeslot() != null) {
                    Uri releaseUri = timeslotUri.buildUpon().appendPath("release").build();
                    Cursor cursor = resolverProxy.query(releaseUri);
                    boolean releaseFailed = false;
                    // The release counts as failed only when the cursor has a first row whose
                    // extras carry "error"; an empty cursor is treated as success and resets the
                    // timeslot state.
                    if (cursor.moveToFirst()) {
                        if (cursor.getExtras() != null
                                && cursor.getExtras().getSerializable("error") != null) {
                            releaseFailed = true;
                        }
                    }
                    if (releaseFailed) {
                        Serializable serError = cursor.getExtras().getSerializable("error");
                        Throwable error = (Throwable) serError;
                    } else {
                        // Go ahead and reset this. It makes it easier to keep moving.
                        StateMachine<TimeslotState> timeslotMachine = information.getStateMachine(TimeslotState.class);
                        StateMachine<BasketState> info = information.getStateMachine(BasketState.class);
                        timeslotMachine.reset();
                        DataAccessor basket = info.getCurrentState().basket;
                        if (basket != null) {
                            basket.remove("timewanted");
                        }
                    }
                    cursor.close();
                }

                // Built once and appended to both the GET and the create URLs; Locale.ENGLISH
                // keeps the formatting independent of the device locale.
                String keyApiParam = String.format(Locale.ENGLISH, "?key=%s",
                        apiKey);

                // Something about the inputs changed, so let's kill what we've got and start over.
                information.clearBasket();

                // clearBasket must leave the state without a basket; otherwise the method stops
                // here rather than mixing data from the old session into the new one.
                state = macro.getCurrentState();
                if (state.basket != null) {
                    throw new IllegalStateException("Basket record could not be purged. " +
                            "Expect to see things from last session.");
                }

                // Only without an order; with an order, newBasket stays null and the basket is
                // rebuilt from the order further down.
                if (state.order == null) {
                    // If a basket id can still be derived from the cleared state, that server
                    // basket is fetched and reused before a new one is created.
                    if (StringUtil.isUsable(ViewGroupUtilsApi14.getBasketId(state))) {
                        // See if we already have one of these. But since we're calling get with
                        // a key, the result is important for checking auth.
                        String getUrl = endpoint + "/baskets/" + ViewGroupUtilsApi14.getBasketId(state)
                                + keyApiParam;
                        newBasket = executor.doSuperRequest(getUrl, null, MethodEnum.GET, params,
                                propsMap);

                        boolean keepTheBasket = true;

                        DataAccessor result = newBasket.result;
                        // Timeslot recovery runs only for a successful GET whose basket has a
                        // timewanted.
                        if (newBasket.isSuccess() && result.containsKey("timewanted")) {
                            Cursor restaurant = information.getRestaurant(result.getAsString("vendorid"));
                            information.timeslotStateMachine.determineTimeWanted(result, restaurant);
                            if (restaurant != null) {
                                restaurant.close();
                            }

                            boolean haveAValidReservation = false;
                            if (information.timeslotStateMachine.getCurrentState().reservationInstant == null && storage != null) {
                                // Restore the reservation kept in storage, if there is one.
                                String slotTimeStr = storage.getString("reservation_instant", null);
                                // Storage holds the reservation as epoch milliseconds and a slot
                                // index. A missing time gives 0, so nothing is restored; a missing
                                // index gives -1.
                                long slotTime = slotTimeStr != null ? Long.parseLong(slotTimeStr) : 0;
                                String slotIndexStr = storage.getString("reservation_timeslot_index", null);
                                long lSlotIndex = slotIndexStr != null ? Long.parseLong(slotIndexStr) : -1;
                                if (slotTime > 0) {
                                    ZonedDateTime reservationInstant = ZonedDateTime.ofInstant(Instant.ofEpochMilli(slotTime), ZoneId.systemDefault());
                                    // The long index is kept only from 0 up to Integer.MAX_VALUE -
                                    // 1; for example, "3" becomes 3, and "-5" or an out-of-range
                                    // value becomes -1.
                                    int slotIndex = lSlotIndex > -1 && lSlotIndex < Integer.MAX_VALUE ? (int) lSlotIndex : -1;
                                    information.timeslotStateMachine.moveToState(new TimeslotState(information.timeslotStateMachine.getCurrentState().reservedTimeslot, reservationInstant, slotIndex, information.timeslotStateMachine.getCurrentState().timerRequest));
                                    ZonedDateTime expiry = information.timeslotStateMachine.getReservationExpiry();
                                    // A restored reservation is valid only when its expiry is not
                                    // the ASAP marker.
                                    haveAValidReservation = !TimeUtil.isAsap(expiry);
                                }
                            }

                            { // If there's a time wanted, it had better be current.
                                ZonedDateTime expiration = information.timeslotStateMachine.getReservationExpiry();
                                // The dialog is requested when there is no expiry, or when a
                                // non-ASAP expiry has already passed; an ASAP expiry never
                                // requests it.
                                if (expiration == null || (!TimeUtil.isAsap(expiration) && expiration.isBefore(ZonedDateTime.now()))) {
                                    Log.d("SSInformation", "Dialog requested");
                                    ReservationTimer.requestDialog();
                                } else {
                                    Log.d("SSInformation", "Dialog NOT requested");
                                }
                            }

                            if (haveAValidReservation) {
                                TimeslotStateMachine timeslotMachine = information.timeslotStateMachine;
                                TimeslotState timeslotState = timeslotMachine.getCurrentState();
                                // Re-enters the same timeslot state with the fourth argument set
                                // to true, keeping the reserved slot, instant and index.
                                timeslotMachine.moveToState(new TimeslotState(timeslotState.reservedTimeslot, timeslotState.reservationInstant, timeslotState.originalIndex, true));

                            }
                        } else if (newBasket.isError() && result != null) {
                            Integer errorNumber = result.getAsInteger("num");
                            // Error num 10 or any num of 200 and above drops the basket and its
                            // stored ids; for example, 250 drops it, while 150 keeps the error
                            // result, which is logged as a failure further down.
                            if (errorNumber >= 200 || errorNumber == 10) {
                                keepTheBasket = false;
                                basketMachine.reset();

                                if (storage != null) {
                                    storage.remove("basket_id");
                                    storage.remove("im_here");
                                    storage.remove("tracker");
                                    storage.remove("restaurant_id");
                                }
                            }
                        }

                        if (!keepTheBasket) {
                            newBasket = null;
                        }
                    }

                    // Reached when no stored basket id exists or the stored basket was just
                    // discarded.
                    if (newBasket == null) {
                        Cursor authTokenCursor = resolverProxy.query(authUri);
                        if (authTokenCursor.moveToFirst()) {
                            String authToken = authTokenCursor.getString(1);

                            JSONObject body = new JSONObject();
                            // vendorId must parse as a long, or Long.parseLong throws
                            // NumberFormatException; the "$" and "null" check earlier screens only
                            // those two forms.
                            long rId = Long.parseLong(vendorId);
                            try {
                                body.put("vendorid", rId);
                            } catch (Throwable ignored) { }
                            try {
                                body.put("authtoken", authToken);
                            } catch (Throwable ignored) { }
                            JSONDataAccessor dataAccessor = new JSONDataAccessor(body);
                            newBasket = executor.doSuperRequest(
                                    endpoint + "/baskets/create" + keyApiParam, dataAccessor,
                                    MethodEnum.POST, params, propsMap);

                            if (newBasket.hasSuccessResults()) {
                                DataAccessor basketData = newBasket.result;

                                // The new basket is not an xsell selection.
                                xsellGateway.resolveXSell(null, XSellResolution.INACTIVE);

                                // A new basket drops any timeslot reservation held in memory.
                                StateMachine<TimeslotState> timeslotMachine =
                                        information.getStateMachine(TimeslotState.class);
                                timeslotMachine.reset();
                            }
                        }
                        authTokenCursor.close();
                    }
                }
            }
        }
        // Re-read because any of the branches above may have replaced the state.
        state = macro.getCurrentState();

        // A fetched or created basket becomes the current basket only when the result is not an
        // error; on error the state keeps whatever the clears above left.
        if (newBasket != null) {
            if (!newBasket.isError()) {
                information.setBasket(newBasket.result);
            } else {
                Log.w("SSBasketFactory", "Failed to create a new basket.");
            }
        } else {
            // No new basket but an order exists, so the basket is rebuilt from that order's id.
            if (state.basket == null && state.order != null) {
                newBasket = createPendingBasketIfNecessary(endpoint, state.order.getAsString("id"));
                if (newBasket.isSuccess()) {
                    information.setBasket(newBasket.result);
                }
            } else {
                // Nothing to create: an empty result keeps the return value non-null.
                newBasket = new RequestResult<>(new ThereIsNoResultAccessor());
            }
        }

        return newBasket;
    }
}
