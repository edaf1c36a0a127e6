/*
 * Retrofit interface for the older order submission, status, time slot and history endpoints.
 * Pickup and delivery orders are submitted against a basket id for authenticated users or guests,
 * and the result is fetched by order id and executionArn. Submission and status calls return
 * Response, so HTTP failures surface as unsuccessful responses rather than exceptions. The
 * remaining calls return bodies directly and throw on a non-2xx reply.
 */
package com.mellatra.android.data.order

import com.google.gson.JsonObject
import com.mellatra.android.data.location.model.TimeSlotBody
import com.mellatra.android.data.location.model.TimeSlotResponse
import com.mellatra.android.data.menu.OrderDetailsResponse
import com.mellatra.android.data.menu.OrderHistoryResponse
import com.mellatra.android.data.order.model.GuestDeliveryBody
import com.mellatra.android.data.order.model.GuestPickupBody
import com.mellatra.android.data.order.model.OrderDeliveryBody
import com.mellatra.android.data.order.model.OrderPickupBody
import com.mellatra.android.data.order.model.OrderProcessingResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface OrderAPI {
    @POST("order/tray/{olo_basket_id}/pickup")
    suspend fun submitAuthenticatedPickupOrder(@Path("olo_basket_id") oloTrayID: String, @Body orderPickupBody: OrderPickupBody): Response<OrderProcessingResponse>

    @POST("order/tray/{olo_basket_id}/delivery")
    suspend fun submitAuthenticatedDeliveryOrder(@Path("olo_basket_id") oloTrayID: String, @Body orderDeliveryBody: OrderDeliveryBody): Response<OrderProcessingResponse>

    /**
     * Guest and authenticated pickups hit the same route and differ only in body type; the same
     * holds for the two delivery calls.
     */
    @POST("order/tray/{olo_basket_id}/pickup")
    suspend fun submitGuestPickupOrder(@Path("olo_basket_id") oloTrayID: String, @Body guestOrderPickupBody: GuestPickupBody): Response<OrderProcessingResponse>

    @POST("order/tray/{olo_basket_id}/delivery")
    suspend fun submitGuestDeliveryOrder(@Path("olo_basket_id") oloTrayID: String, @Body deliveryBody: GuestDeliveryBody): Response<OrderProcessingResponse>

    /**
     * The result arrives as an untyped Gson JsonObject, so callers read its fields by name.
     */
    @GET("order/order/{order_id}/result")
    suspend fun getOrderStatus(@Path("order_id") orderId: String, @Query("executionArn") executionArn: String): Response<JsonObject>

    @GET("order/order/{order_id}")
    suspend fun getOrderStatusResponse(@Path("order_id") orderId: String): OrderDetailsResponse

    @POST("location/timeslot")
    suspend fun reserveTimeSlot(@Body timeSlotBody: TimeSlotBody): TimeSlotResponse

    /**
     * Reserving POSTs and releasing PATCHes, and both send a TimeSlotBody.
     */
    @PATCH("location/timeslot/release")
    suspend fun releaseTimeSlot(@Body timeSlotBody: TimeSlotBody): TimeSlotResponse

    @GET("order/orders")
    suspend fun getOrders(): OrderHistoryResponse
}
