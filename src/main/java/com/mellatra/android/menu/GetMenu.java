/*
 * Loads the menu for a restaurant with a GET to the URI's menu path, using its parameters and
 * headers. A restaurant id that still holds an unresolved variable gets no request and yields a
 * failed result. On success, UpdateProducts processes the response first. The response is then
 * nested under "categories", the key that GetAllergens and GetProductModifier read.
 */
package com.mellatra.android.menu;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.script.VariableUtil;

import java.util.Map;

public class GetMenu implements MenuExecutable {

    public static final String ENABLE_ETL_MENU_CALL = "com.mellatra.android.ENABLE_ETL_MENU_CALL";
    public static final String SHOW_ALL_PRODUCTS = "com.mellatra.android.SHOW_ALL_PRODUCTS";

    public GetMenu() {
    }

    @Override
    public RequestResult<DataAccessor> execute(DataAccessor src
        , MenuUri menuUri, RequestExecutor executor
    ) {
        RequestResult<DataAccessor> result;
        String siteId = menuUri.getRestaurantId();
        String url = menuUri.getMenuPath();
        Map<String, String> parameters = menuUri.getParameters();
        Map<String, String> headers = menuUri.getHeaders();

        // Failing early keeps a URL with an unresolved variable from being requested; the caller
        // sees the IllegalArgumentException inside the result.
        if (VariableUtil.hasVariablePart(siteId)) {
            IllegalArgumentException requestException = new IllegalArgumentException("Menu request contained unresolved variables: " + siteId);
            result = new RequestResult<>(requestException);
        } else {
            result = executor.doRequest(url, null, MethodEnum.GET, parameters, headers);
        }

        if (result.isSuccess()) {
            DataAccessor menuProductSrc = result.result;
            // UpdateProducts runs on the raw category list before it is nested, with the same URI
            // and executor.
            new UpdateProducts().execute(menuProductSrc, menuUri, executor);
            // Wrap the category list under a "categories" key.
            JSONDataAccessor wrappedValue = new JSONDataAccessor();
            wrappedValue.put("categories", menuProductSrc);
            result.result = wrappedValue;

        }

        return result;
    }
}
