/*
 * Handles follow-up work for basket requests: it reports the result of an order submission to the
 * Jalvafen transaction service, counts basket items by menu category, and builds summary JSON.
 * checkPostSubmission does nothing unless a basket is present and jalvafenRequestExecutor and
 * fraudStateMachine have been assigned, since the constructor sets neither. AccumulateFilter and
 * summaryModelElement write into a JSONBuilder supplied by the caller.
 */
package com.priviza.extension.olo.basket;

import android.database.Cursor;
import android.util.Log;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.ResolverProxy;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.ItemFilter;
import com.priviza.android.net.JSONBuilder;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.extension.CursorUtilEx;
import com.priviza.extension.olo.net.BasketResolver;
import com.priviza.extension.olo.net.ProxiedExecutor;
import com.priviza.extension.olo.states.BasketState;
import com.priviza.extension.olo.states.FraudStateMachine;
import com.mellatra.android.jalvafen.JalvafenConstants;
import com.mellatra.android.util.Collections3;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class SSResolver implements BasketResolver {
    public final SSInformation information;
    public final String[] nonInvasiveOperations;
    public ResolverProxy resolverProxy;
    public RequestExecutor jalvafenRequestExecutor;
    public FraudStateMachine fraudStateMachine;

    public SSResolver(SSInformation information, ProxiedExecutor executor) {
        this.information = information;
        // Sorted in place once at construction, so the array is in alphabetical order from then
        // on.
        nonInvasiveOperations = new String[]{"summary", "view", "quantity", "status", "basket_id"};
        Arrays.sort(nonInvasiveOperations);
    }

    /**
     * On success it adds basketId to the submission result and sends the basket id, oloid and
     * fraud transaction id. On error it sends a decline marked "D". In both cases a failed update
     * request is only logged, and nothing is sent when the result is neither success nor error.
     */
    public void checkPostSubmission(RequestResult<DataAccessor> submissionResult, BasketState state) {
        if (submissionResult.isSuccess() && state.basket != null && this.jalvafenRequestExecutor != null && this.fraudStateMachine != null) {
            String basketId = ViewGroupUtilsApi14.getBasketId(state);
            DataAccessor result = submissionResult.result;
            // Writes into the submission result itself, so whoever holds the result also sees
            // basketId.
            result.put("basketId", basketId);
            DataAccessor requestbody = new JSONDataAccessor();
            requestbody.put("basketId", basketId);
            requestbody.put("oloid", result.getAsString("oloid"));
            requestbody.put("transaction_id", this.fraudStateMachine.currentState.jalvafenTransactionID);
            if (this.jalvafenRequestExecutor.doRequest(JalvafenConstants.URL_UPDATE_TRANSACTION, requestbody, Collections.emptyMap(), Collections.emptyMap()).isError()) {
                Log.d("SSResolver", "Updating Jalvafen transaction failed");
            }
        } else if (submissionResult.isError() && state.basket != null && this.jalvafenRequestExecutor != null && this.fraudStateMachine != null) {
            String failedBasketId = ViewGroupUtilsApi14.getBasketId(state);
            DataAccessor declineBody = new JSONDataAccessor();
            declineBody.put("result", "D");
            declineBody.put("basketId", failedBasketId);
            // sessionId is the first 32 characters of the basket id, so a basket id shorter than
            // 32 characters makes substring throw.
            declineBody.put("sessionId", failedBasketId.substring(0, 32));
            declineBody.put("transaction_id", this.fraudStateMachine.currentState.jalvafenTransactionID);
            // Error code 204 adds avsZipReply "N", 205 adds cvvReply "N", and any other code adds
            // neither flag.
            int num = submissionResult.result.getAsInteger("num").intValue();
            if (num != 204) {
                if (num == 205) {
                    declineBody.put("cvvReply", "N");
                }
            } else {
                declineBody.put("avsZipReply", "N");
            }
            if (this.jalvafenRequestExecutor.doRequest(JalvafenConstants.URL_UPDATE_TRANSACTION, declineBody, Collections.emptyMap(), Collections.emptyMap()).isError()) {
                Log.d("SSResolver", "Updating Jalvafen transaction failed");
            }
        }
    }

    /**
     * Adds the item's quantity to the total when its product's category_olo_id equals categoryId;
     * a missing column reads as -1. Null items and items listed in excludedItemIds return false.
     */
    public final boolean countCategoryQuantity(String[] excludedItemIds, String locationId, int categoryId, AtomicInteger total, DataAccessor subItem) {
        boolean counted = subItem != null && !Collections3.contains(excludedItemIds, subItem.getAsString("id"));
        if (counted) {
            Cursor fullProduct = RetainProductEssentialsFilter.getFullProduct(subItem.getAsString("productId"), this.resolverProxy, locationId);
            // With an empty cursor, counted keeps the true value it got from the exclusion check,
            // so the method returns true without adding anything.
            if (fullProduct.moveToFirst()) {
                counted = CursorUtilEx.getIntValue("category_olo_id", -1, fullProduct) == categoryId;
                if (counted) {
                    total.addAndGet(subItem.getAsInteger("quantity").intValue());
                }
            }
            fullProduct.close();
        }
        return counted;
    }

    /**
     * Adds each accepted item's quantity into the "quantity" of the builder's current object. A
     * number or numeric string already there is added to, so "2" plus an item quantity of 3 stores
     * 5. Any other value is replaced by the item quantity, and an item with no quantity counts as
     * 0.
     */
    public static class AccumulateFilter implements ItemFilter {
        public final JSONBuilder quantity;

        public AccumulateFilter(JSONBuilder quantity) {
            this.quantity = quantity;
        }

        @Override
        public boolean accept(Object value) {
            JSONObject item = (JSONObject) value;
            JSONBuilder builder = this.quantity;
            int initialValue = item.optInt("quantity");
            Object curValue = builder.currentObject.opt("quantity");
            // A non-numeric string makes parseInt throw; the exception is printed and the stored
            // quantity stays as it was.
            try {
                if (curValue instanceof Number) {
                    builder.currentObject.put("quantity", ((Number) curValue).intValue() + initialValue);
                } else if (curValue instanceof String) {
                    builder.currentObject.put("quantity", Integer.parseInt((String) curValue) + initialValue);
                } else {
                    builder.currentObject.put("quantity", initialValue);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Appends one row of type info_2 that takes its name from description and its totalcost from
     * amount, read as a string. Each put has its own guard, so one failure does not stop the other
     * fields from being set.
     */
    public static boolean summaryModelElement(JSONBuilder arrayBuilder, DataAccessor accessor) {
        JSONObject payment = new JSONObject();
        try {
            payment.put("type", "info_2");
        } catch (Throwable e) {
        }
        try {
            payment.put("name", accessor.getAsString("description"));
        } catch (Throwable e) {
        }
        try {
            payment.put("totalcost", accessor.getAsString("amount"));
        } catch (Throwable e) {
        }
        arrayBuilder.putArrayElement(payment);
        return true;
    }
}
