/*
 * Request executor that first refreshes the basket status for the current vendor through the
 * basket content provider, then sends the request. When an order status exists, it sends requests
 * for a confirmation URL to that order's URL instead. initialize must run before doRequest,
 * because the status query needs the stored context.
 */
package com.mellatra.android.basket;

import android.content.Context;
import android.net.Uri;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.DataContentProvider;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestResult;
import com.priviza.android.net.ok.OkRequestExecutor;
import com.priviza.extension.olo.basket.BasketManager;
import com.priviza.extension.olo.providers.BasketContentProvider;

import java.util.Map;

public class ConfirmationManager
        extends OkRequestExecutor
{
    public Context context;

    @Override
    public RequestResult<DataAccessor> doRequest(String url, DataAccessor data,
                    MethodEnum method, Map<String, String> requestHeaders,
                    Map<String, String> requestParams)
    {
        BasketManager basketManager = BasketManager.getInstance();

        // Refresh the basket status for the current restaurant before the request.
        Uri trackerUri = DataContentProvider.fromName(context, BasketContentProvider.class);
        Uri builtUri = trackerUri
                        .buildUpon()
                .appendQueryParameter("restaurant_id", basketManager.getVendorId())
                .fragment("status")
                .build();
        // The cursor is closed without being read, so the query is made only for its effect on the
        // basket state that hasOrderStatus and getOrderId read next.
        ViewGroupUtilsApi14.create(context).query(builtUri, "status").close();

        String replaceData = url;
        if (basketManager.hasOrderStatus())
            replaceData = url.replace("/confirmation", "/orders/" + basketManager.getOrderId());
        return super.doRequest(replaceData, data, method, requestHeaders, requestParams);
    }

    @Override
    public void initialize(Context context)
    {
        super.initialize(context);
        // Stored for doRequest, which builds the provider URI and resolver from it.
        this.context = context;
    }
}
