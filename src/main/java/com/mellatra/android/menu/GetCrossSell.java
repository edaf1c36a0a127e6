/*
 * Asks the cross-sell endpoint for suggestions based on what is in the basket. Each product in the
 * current basket state is written into a "simplified" JSON array through
 * BasketManager.addProductId. That array is posted with the URI's parameters and headers, and the
 * executor's result is returned unchanged.
 */
package com.mellatra.android.menu;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONBuilder;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.net.RequestResult;
import com.priviza.extension.olo.basket.BasketManager;
import com.priviza.extension.olo.states.BasketState;

import java.util.Map;

public class GetCrossSell implements MenuExecutable {
    @Override
    public RequestResult<DataAccessor> execute(DataAccessor src
        , MenuUri menuUri, RequestExecutor executor
    ) {
        RequestResult<DataAccessor> result;
        // Posts a simplified list of the basket's products to the cross-sell endpoint.
        BasketManager basketManager = BasketManager.getInstance();
        BasketState currentState = basketManager.getCurrentBasketState();
        JSONBuilder builder = new JSONBuilder();
        builder.startArray("simplified");
        // With no basket, no products are added and the "simplified" array is sent with no items.
        if (currentState.basket != null) {
            currentState.basket.getReader("products")
                .forEachItem(item -> BasketManager.addProductId(builder, item));
        }
        builder.endArray();
        // The array is read back out of the builder's root object, so the request body is the bare
        // array, not the wrapping object.
        DataAccessor filteredProductData = builder.accessor().getReader("simplified");

        Map<String, String> parameters = menuUri.getParameters();
        Map<String, String> headers = menuUri.getHeaders();

        result = executor.doRequest(menuUri.getCrossSellUrl(), filteredProductData, MethodEnum.POST, parameters, headers);
        return result;
    }
}
