package com.priviza.extension.olo.net;

import android.net.Uri;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.RequestResult;

import java.util.Map;

/**
 * Builds the basket that requests work on.
 */
public interface BasketFactory {

    /**
     * Makes sure a basket fit for the request exists (for the restaurant the uri names), before the
     * request itself is made.
     *
     * @param endpoint the host the basket calls go to
     * @param uri      the request's uri, read for its restaurant_id
     * @return the basket result for the request; never null
     */
    RequestResult<DataAccessor> resolvePendingOperations(
            String endpoint, Uri uri, Map<String, String> paramsMap, Map<String, String> propsMap);
}
