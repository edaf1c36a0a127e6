/*
 * Sends basket requests through the shared BasketManager singleton as a chain-compatible action.
 * Before a request it makes sure the vendor alias is in the alias list. A runtime failure in the
 * request becomes a failed result instead of a thrown exception. A null cursor posts no foreground
 * success, and analytics are passed on only for foreground tasks.
 */
package com.priviza.extension.olo.basket;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.priviza.android.action.ChainCompatibleAction;
import com.priviza.android.action.Event;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.data.RequestBuilder;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.util.Alias;

import java.util.List;

public class BasketAction extends ChainCompatibleAction {
    public static final Alias VENDOR_ALIAS = new Alias("vendorid", "restaurant_id");

    @Override
    public void makeAnyLastChangesTo(List<Alias> requestAliases) {
        // The contains check keeps the alias from being added twice when this runs again on the
        // same list.
        if (!requestAliases.contains(VENDOR_ALIAS)) {
            requestAliases.add(VENDOR_ALIAS);
        }
    }

    @Override
    public RequestExecutor createRequestExecutor() {
        // Each call returns the same instance, so all basket actions share its basket state.
        return BasketManager.getInstance();
    }

    @Override
    public RequestResult<DataAccessor> doRequest(Context context, RequestExecutor requestExecutor, RequestBuilder requestBuilder, ResolverProxy resolverProxy) {
        RequestResult<DataAccessor> requestResult;
        try {
            requestResult = super.doRequest(context, requestExecutor, requestBuilder, resolverProxy);
        } catch (RuntimeException e) {
            Log.w(getClass().getSimpleName(), "Requested could not be executed: " + e.getMessage());
            // The exception is wrapped in the result, so callers get a result rather than a thrown
            // error.
            requestResult = new RequestResult<DataAccessor>(e);
        }
        return requestResult;
    }

    @Override
    public void onForegroundSuccess(Event event, Cursor cursor) {
        // Only post a success on the foreground if the Cursor passed isn't null
        if (cursor != null) {
            super.onForegroundSuccess(event, cursor);
        }
    }

    @Override
    public void sendAnalyticsIfNecessary(boolean isForegroundTask, RequestResult<DataAccessor> requestResult, Throwable t) {
        // Analytics go out only for foreground tasks; background results are dropped.
        if (isForegroundTask) {
            super.sendAnalyticsIfNecessary(true, requestResult, t);
        }
    }
}
