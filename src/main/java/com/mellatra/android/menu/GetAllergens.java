/*
 * Looks up the product matching the URI's product id among the products of all categories. It
 * returns the product's option described exactly as "Any Allergies?", wrapped in a RequestResult,
 * without making a request.
 */
package com.mellatra.android.menu;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.DataAccessorResult;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;

public class GetAllergens implements MenuExecutable {
    @Override
    public RequestResult<DataAccessor> execute(DataAccessor src
        , MenuUri menuUri, RequestExecutor executor
    ) {
        DataAccessor product = src.getReader("categories")
            .groupAll("products")
            .find("id", menuUri.getProductId());
        DataAccessorResult allergens = product.getReader("options").findItem("description", "Any Allergies?");
        RequestResult<DataAccessor> result = new RequestResult<>(
            allergens.accessor
        );
        return result;
    }
}
