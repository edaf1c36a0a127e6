/*
 * Turns decoded submission data into the app's OrderProcessingResponse, wrapped in a successful
 * Retrofit Response, and stores the order id in preferences along the way.
 */
package com.mellatra.android.data.order.model_ss2

import com.mellatra.android.data.order.model.OrderProcessingResponse
import com.mellatra.android.data.order.model.OrderProcessingResult
import com.mellatra.android.util.AuthPreferenceUtils

import retrofit2.Response

/**
 * A missing order or field becomes an empty string, while isNetworkError stays null; the id is
 * stored before returning, even when it is empty.
 */
fun OrderSubmissionData.mapSS2toOrderData(): Response<OrderProcessingResponse> {
    val result = OrderProcessingResult(
        orderId = order?.orderId ?: "",
        executionArn = order?.executionArn ?: "",
        message = order?.message ?: "",
        isNetworkError = order?.isNetworkError
    )
    saveOrderInSharedPreferences(order?.orderId ?: "")
    return Response.success(OrderProcessingResponse(result))
}

fun saveOrderInSharedPreferences(orderId: String) {
    // Passes the id to saveFailedOrderID unchanged, including an empty one.
    AuthPreferenceUtils.saveFailedOrderID(orderId)
}
