/*
 * Retrofit interface with one suspending call that cancels a delivery order through a PATCH
 * request.
 */
package com.mellatra.android.data.location

import com.mellatra.android.data.order.model.DeliveryOrderCancelBody
import com.mellatra.android.data.order.model.DeliveryOrderCancelResponse

import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.Path

interface DeliveryAPI {

    /**
     * deliveryId and orderId fill the URL placeholders, while the converter serializes the body
     * and parses the response.
     */
    @PATCH("delivery/{deliveryId}/order/{orderId}")
    suspend fun cancelDeliveryOrder(
        @Body body: DeliveryOrderCancelBody,
        @Path("deliveryId") deliveryId: String,
        @Path("orderId") orderId: String
    ): DeliveryOrderCancelResponse
}
