/*
 * Runs single operations on the current server basket: removing and updating products, resending
 * an item's allergen choices, setting or clearing a coupon, and releasing a wanted time. Each
 * method builds /baskets/{id}/... URLs from the shared basket state in SSInformation and sends
 * them through the ProxiedExecutor. The basket id is read through getBasketId on every call, so
 * requests target whichever basket the state holds at that moment. updateItem filters options
 * through allergenResponse, and reviewAllergenItem goes through updateItem. redeemPromo also
 * updates the API state machine, stores the code and notifies content observers through
 * resolverProxy, so both fields must be set first.
 */
package com.priviza.extension.olo.basket;

import android.net.Uri;
import android.text.TextUtils;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.auth.AuthenticationAwareStorage;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.logging.Logger;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.ItemFilter;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestResult;
import com.priviza.android.state.StateMachine;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.NetCall;
import com.priviza.extension.olo.net.BasketOperator;
import com.priviza.extension.olo.net.ProxiedExecutor;
import com.priviza.extension.olo.states.ApiState;
import com.priviza.extension.olo.states.ApiStateMachine;
import com.priviza.extension.olo.states.BasketState;
import com.mellatra.android.timeslot.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class SSCoreBasketOperator implements BasketOperator {
    public AllergenResponse allergenResponse;
    public final SSInformation information;
    public ResolverProxy resolverProxy;
    public final ProxiedExecutor executor;

    public final String[] simpleOperations;

    public SSCoreBasketOperator(SSInformation information, ProxiedExecutor executor) {
        this.information = information;
        this.executor = executor;

        simpleOperations = new String[] { "allergens", "add", "update", "remove", "reserve",
                "release", "transfer",
                "redeem", "deactivate" };
        // Sorted in place, so the array reads add, allergens, deactivate, redeem, release, remove,
        // reserve, transfer, update.
        Arrays.sort(simpleOperations);
    }

    public final String getBasketId() {
        StateMachine<BasketState> basketMachine = information.getStateMachine(BasketState.class);
        return ViewGroupUtilsApi14.getBasketId(basketMachine.getCurrentState());
    }

    /**
     * Sums the quantity of each product item the reader visits; for example, lines with quantities
     * 2 and 3 give 5. The AtomicInteger serves as a mutable total that the lambda can update.
     */
    public final int getProductCount(DataAccessor basket) {
        final AtomicInteger quantities = new AtomicInteger(0);
        basket.getReader("products").forEachItem(item -> {
            quantities.addAndGet(item.getAsInteger("quantity"));
            return false;
        });
        return quantities.get();
    }

    /**
     * Clears the basket's wanted time with DELETE /baskets/{id}/timewanted when no time is given,
     * when the ASAP time is given, or when the given time equals the basket's own time. Otherwise
     * the basket is returned as it is.
     */
    public final RequestResult releaseTime(String endpoint, String time,
                                           Map<String, String> params,
                                           Map<String, String> properties) {
        StateMachine<BasketState> basketMachine = information.getStateMachine(BasketState.class);
        BasketState state = basketMachine.getCurrentState();
        // Both NetCalls are deferred, so only the chosen branch sends a request; returnExisting
        // returns the basket snapshot taken at the start.
        NetCall returnExisting = () -> new RequestResult<>(state.basket);

        NetCall deleteIt = () -> {
            String basketUrl = endpoint + "/baskets/" + getBasketId() + "/timewanted"
                    + executor.convertMapToParameterString(params);
            return executor.doSuperRequest(basketUrl, null, MethodEnum.DELETE, params,
                    properties);
        };

        RequestResult<DataAccessor> result;
        // Without a basket, the method returns an error result and sends no request.
        if (state.basket == null) {
            result = new RequestResult<>(
                    new IllegalStateException("Can't release a time without a basket."));
        } else {
            String theBasketWant = state.basket.getAsString("timewanted");
            // If no time is provided, any time lock on the basket is cleared (time becomes asap).
            if (StringUtil.isUsable(theBasketWant)) {
                if (!StringUtil.isUsable(time)) {
                    // If no time was provided, we'll just assume asap.
                        result = deleteIt.invoke();
                } else {
                    // If the same time is provided, the time lock is cleared as well.
                    ZonedDateTime theAppWant = DateTimeFormatter.ISO_DATE_TIME.parse(time, ZonedDateTime.FROM);
                    // The basket stores a zoneless local time, so it is given the zone of the
                    // requested time before the two are compared. For example, a basket at 12:30
                    // and a request for 12:30 trigger DELETE, while a request for 13:00 returns
                    // the existing basket.
                    LocalDateTime theBasketLocalTime = information.basketConfig.getBasketDateTimeFormatter().parse(theBasketWant, LocalDateTime.FROM);
                    ZonedDateTime theBasketTime = ZonedDateTime.of(theBasketLocalTime, theAppWant.getZone());

                    boolean isReleasingThisExisting = TimeUtil.isAsap(theAppWant) || theAppWant.equals(theBasketTime);
                    if (isReleasingThisExisting) {
                        // if you're asking for a timeslot lock
                        // destined for "now", when you already have one, then
                        // we need to release the existing time.
                        result = deleteIt.invoke();
                    } else {
                        result = returnExisting.invoke();
                    }
                }
            } else {
                // The basket has no wanted time, so there is nothing to release.
                result = returnExisting.invoke();
            }
        }

        return result;
    }

    /**
     * Resends one basket item with its current choices joined as the options, and replaces
     * result.result with the updated basket when the update succeeds. It returns false in every
     * case.
     */
    public boolean reviewAllergenItem(
            String endpoint,
            Map<String, String> params,
            Map<String, String> properties,
            RequestResult result,
            DataAccessor item) {
        String productId = item.getAsString("id");

        ArrayList<String> remainingAllergens = new ArrayList<>();
        // Each choice is turned into a string and the list is joined with commas; for example,
        // choices 11 and 14 give "11,14".
        item.getReader("choices")
                .map(Object::toString)
                .forEach((ItemFilter<String>) choice -> {
                    remainingAllergens.add(choice);
                    return false;
                });
        String quantity = item.getAsString("quantity");
        String listedOptions = TextUtils.join(",", remainingAllergens);

        RequestResult<DataAccessor> updateResults =
                updateItem(endpoint, productId, listedOptions, quantity, params, properties);
        // On failure, result is left untouched and only the error is logged.
        if (updateResults.hasSuccessResults()) {
            result.result = updateResults.result;
        } else if (updateResults.error != null){
            Logger.getGlobal().log(updateResults.error);
        }
        return false;
    }

    /**
     * Sets or clears the basket coupon, then mirrors the outcome into the API state, into storage
     * under "promo_code", and to content observers.
     */
    public final RequestResult<DataAccessor> redeemPromo(String endpoint, String promoCode,
                                                         Map<String, String> params,
                                                         Map<String, String> properties) {
        // If the promoCode is empty, use DELETE. Otherwise, use PUT
        String basketUrl = endpoint + "/baskets/" + getBasketId() + "/coupon"
                + executor.convertMapToParameterString(params);
        JSONDataAccessor body = null;
        MethodEnum method;
        // A null or empty code sends DELETE with no body; any other code sends PUT with
        // couponcode.
        if (!StringUtil.isUsable(promoCode)) {
            method = MethodEnum.DELETE;
        } else {
            method = MethodEnum.PUT;

            JSONObject jsonBody = new JSONObject();
            try { jsonBody.put("couponcode", promoCode); } catch (Throwable ignored) { }
            body = new JSONDataAccessor(jsonBody);
        }

        RequestResult<DataAccessor> result =
                executor.doSuperRequest(basketUrl, body, method, params, properties);

        // This reaches across to the apiStateMachine.
        if (result.isSuccess()) {
            information.apiStateMachine.setPromoCode(promoCode);
        } else {
            // On failure, the promo code is dropped but notificationOrderId is carried over into
            // the new ApiState.
            ApiStateMachine apiStateMachine = information.apiStateMachine;
            ApiState currentState = apiStateMachine.currentState;
            apiStateMachine.currentState = new ApiState(null, currentState.notificationOrderId);

            // Only a failed PUT is turned into PromoCodeInvalidException; a failed DELETE keeps
            // its original error.
            if (result.isError() && method == MethodEnum.PUT) {
                result.error = new PromoCodeInvalidException(promoCode);
            }
        }

        AuthenticationAwareStorage storage = information.storage;
        if (storage != null) {
            // The stored value is read from the state after the branch above, so after a failure
            // null is written.
            storage.putString("promo_code", information.apiStateMachine.currentState.promoCode);
        }
        Uri promoUri = resolverProxy.makeUri("basket");
        // path() replaces the whole path with "redeem"; observers are notified after every call,
        // whether or not it succeeded.
        promoUri = promoUri.buildUpon().path("redeem").build();
        resolverProxy.notifyChange(promoUri);
        return result;
    }

    /**
     * Deletes one product line, addressed by its basket item id, from the current basket.
     */
    public final RequestResult<DataAccessor> removeItem(String endpoint,
                                                        String cartItemId,
                                                        Map<String, String> params,
                                                        Map<String, String> properties) {
        String basketUrl = endpoint + "/baskets/" + getBasketId()
                + "/products/" + cartItemId
                + executor.convertMapToParameterString(params);

        return executor.doSuperRequest(basketUrl, null, MethodEnum.DELETE, params, properties);
    }

    /**
     * Replaces the options and quantity of one basket product line with PUT, first keeping only
     * the allergen options active for the user; on error, it retries once with the line's catalog
     * product id.
     */
    public final RequestResult<DataAccessor> updateItem(String endpoint, String cartItemId,
                                                        String options, String quantity,
                                                        Map<String, String> params,
                                                        Map<String, String> properties) {
        String basketUrl = endpoint + "/baskets/" + getBasketId()
                + "/products/" + cartItemId
                + executor.convertMapToParameterString(params);
        StateMachine<BasketState> basketMachine = information.getStateMachine(BasketState.class);
        BasketState currentState = basketMachine.getCurrentState();
        String oldProductId = null;
        // Keep only the allergen options that are active for the user on the existing product.
        if (currentState.basket != null) {
            // cartItemId is matched against the basket line's "id", and that line's "productId" is
            // the key used for allergen filtering.
            DataAccessor basketProduct = currentState.basket.getReader("products").find("id", cartItemId);
            oldProductId = basketProduct.getAsString("productId");
            if (oldProductId != null) {
                options = allergenResponse.associateOnlyActiveUserAllergens(ViewGroupUtilsApi14.getVendorId(basketMachine.getCurrentState()), oldProductId, options);
            }
        }

        JSONObject body = new JSONObject();
        DataAccessor dataAccessor;
        try { body.put("productid", cartItemId); } catch (Throwable ignored) { }
        try { body.put("quantity", quantity); } catch (Throwable ignored) { }
        try { body.put("options", options); } catch (Throwable ignored) { }
        dataAccessor = new JSONDataAccessor(body);
        RequestResult<DataAccessor> result = executor.doSuperRequest(basketUrl, dataAccessor,
                MethodEnum.PUT, params, properties);
        // The retry resends the same body with productid swapped for the productId found above;
        // without a basket there is no retry and the first result is returned.
        if (result.isError() && currentState.basket != null) {
            dataAccessor.put("productid", oldProductId);
            result = executor.doSuperRequest(basketUrl, dataAccessor,
                    MethodEnum.PUT, params, properties);
        }
        return result;
    }
}
