/*
 * Retrofit interface for the v3 order submission, status, time slot and history endpoints. An
 * order is first submitted with POST and can be sent again with PUT against its order id, both
 * using OrderSubmissionRequestBody. Status is then read by order id plus basket id.
 */
package com.mellatra.android.data.order

import com.google.gson.JsonObject
import com.mellatra.android.data.location.model.ss2.TimeSlotBody
import com.mellatra.android.data.location.model.ss2.TimeSlotResponse
import com.mellatra.android.data.menu.menu_ss2.OrderDetailsResponse
import com.mellatra.android.data.menu.order_history_ss2.OrderHistoryResponseSS2
import com.mellatra.android.data.order.model_ss2.OrderResponseSS2
import com.mellatra.android.data.order.model_ss2.OrderSubmissionRequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface OrderApiSS2 {

    @POST("v3/orders")
    suspend fun orderSubmission(@Body orderPickupBody: OrderSubmissionRequestBody): Response<OrderResponseSS2>

    @PUT("v3/orders/{orderId}")
    suspend fun orderResubmission(@Path("orderId") orderId: String, @Body orderPickupBody: OrderSubmissionRequestBody): Response<OrderResponseSS2>

    /**
     * Returns Response, so a non-2xx status does not throw and the caller must check the
     * JsonObject result.
     */
    @GET("v3/orders/{orderId}/status")
    suspend fun getOrderStatus(@Path("orderId") orderId: String, @Query("basketId") basketId: String): Response<JsonObject>

    @GET("v3/orders/{order_id}")
    suspend fun getOrderStatusResponse(@Path("order_id") orderId: String): OrderDetailsResponse

    /**
     * Time slot routes use a v3.0 prefix, unlike the v3 prefix used elsewhere, and key the slot by
     * an Int location id in the path.
     */
    @POST("v3.0/locations/{locationId}/timeslot/reserve")
    suspend fun reserveTimeSlotSS2(
        @Path("locationId") locationId: Int,
        @Body timeSlotBody: TimeSlotBody
    ): TimeSlotResponse

    @POST("v3.0/locations/{locationId}/timeslot/release")
    suspend fun releaseTimeSlotSS2(
        @Path("locationId") locationId: Int,
        @Body timeSlotBody: TimeSlotBody
    ): TimeSlotResponse

    @GET("v3/orders")
    suspend fun getOrdersSS2(): OrderHistoryResponseSS2
}
