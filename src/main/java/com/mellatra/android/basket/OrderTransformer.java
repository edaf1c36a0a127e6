/*
 * Abstract order response transformer: subclasses build the output array from a response, the
 * basket, a context, an auth token and a URI, and the shared helper passes each object of a JSON
 * array response to a RetainProductEssentialsFilter built from the resolver, token and builder.
 */
package com.mellatra.android.basket;

import android.content.Context;
import android.net.Uri;

import com.priviza.android.content.ResolverProxy;
import com.priviza.android.data.ResponseTransformer;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONBuilder;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.extension.olo.basket.BasketManager;
import com.priviza.extension.olo.basket.RetainProductEssentialsFilter;
import com.mellatra.android.util.JsonArrayIterator;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class OrderTransformer implements ResponseTransformer {

    public abstract JSONArray buildOutputArray(DataAccessor responseObj, BasketManager basket, Context context, String authToken, Uri uri);

    public void augmentJSONArrayWithProducts(ResolverProxy resolver, String token, DataAccessor resultAccessor, JSONBuilder builder) {
        // Any accessor that is not a JSONDataAccessor holding an array falls back to an empty
        // JSONArray, so the loop below runs zero times.
        JSONArray jsonArray = resultAccessor instanceof JSONDataAccessor && resultAccessor.isArray() ? ((JSONDataAccessor) resultAccessor).array : new JSONArray();

        RetainProductEssentialsFilter filter = new RetainProductEssentialsFilter(resolver, token, builder);

        // Elements go to filter.accept in array order; nothing is returned, so any effect reaches
        // callers only through the builder handed to the filter.
        JsonArrayIterator<JSONObject> matches = new JsonArrayIterator<>(jsonArray);
        while (matches.hasNext()) {
            filter.accept(matches.next());
        }
    }
}
