/*
 * Retrofit interface for v3 routes covering the same basket steps as OloOrderApi, answering with
 * TrayResponseSS2. Basket-level calls put the id in the path. Time mode, reorder, tip, validation
 * and coupon calls post to v3/orders routes whose only input is the request body. Every method
 * except cancelOrder returns TrayResponseSS2.
 */
package com.mellatra.android.data.order

import com.mellatra.android.data.order.model_ss2.AddCouponRequestBody
import com.mellatra.android.data.order.model_ss2.AddProductRequestBody
import com.mellatra.android.data.order.model_ss2.CancelOrderResponse
import com.mellatra.android.data.order.model_ss2.CreateBasketRequestBody
import com.mellatra.android.data.order.model_ss2.RemoveCouponRequestBody
import com.mellatra.android.data.order.model_ss2.ReorderRequestBody
import com.mellatra.android.data.order.model_ss2.SetDeliveryAddressRequestBody
import com.mellatra.android.data.order.model_ss2.SetDeliveryModeRequestBody
import com.mellatra.android.data.order.model_ss2.TimeModeRequestBody
import com.mellatra.android.data.order.model_ss2.TipRequestBody
import com.mellatra.android.data.order.model_ss2.TrayResponseSS2
import com.mellatra.android.data.order.model_ss2.ValidateBasketRequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface OloOrderApiSS2 {
    @GET("v3/baskets/{olo_basket_id}")
    suspend fun getTray(@Path("olo_basket_id") oloTrayID: String): TrayResponseSS2

    @POST("v3/baskets")
    suspend fun createTray(@Body createRequestBasketBody: CreateBasketRequestBody): TrayResponseSS2

    @POST("v3/orders/timemode")
    suspend fun createTrayFromTimeWanted(@Body trayBody: TimeModeRequestBody): TrayResponseSS2

    @POST("v3/orders/reorder")
    suspend fun reOrder(@Body orderRequestBody: ReorderRequestBody): TrayResponseSS2

    /**
     * Address and mode share the same PUT v3/baskets/{olo_basket_id} route, and only the body type
     * tells the two requests apart.
     */
    @PUT("v3/baskets/{olo_basket_id}")
    suspend fun setDeliveryAddress(
        @Path("olo_basket_id") oloTrayID: String?,
        @Body deliveryAddressBody: SetDeliveryAddressRequestBody
    ): TrayResponseSS2

    @PUT("v3/baskets/{olo_basket_id}")
    suspend fun setDeliveryMode(
        @Path("olo_basket_id") oloTrayID: String,
        @Body deliveryModeBody: SetDeliveryModeRequestBody
    ): TrayResponseSS2

    @POST("v3/orders/tip")
    suspend fun setTip(@Body tipBody: TipRequestBody): TrayResponseSS2

    @POST("v3/orders/validate")
    suspend fun validateTray(@Body validateBasketRequestBody: ValidateBasketRequestBody): TrayResponseSS2

    /**
     * Updates reuse AddProductRequestBody, the same body type that addProduct sends.
     */
    @PUT("v3/baskets/{olo_basket_id}/products/{product_id}")
    suspend fun updateProduct(
        @Path("olo_basket_id") oloTrayID: String,
        @Path("product_id") productId: Long,
        @Body productBody: AddProductRequestBody
    ) : TrayResponseSS2

    @POST("v3/baskets/{basketId}/products")
    suspend fun addProduct(
        @Path("basketId") oloTrayID: String,
        @Body productBody: AddProductRequestBody
    ) : TrayResponseSS2

    @HTTP(method = "DELETE", path = "v3/baskets/{olo_basket_id}/products/{recent_basket_product_id}", hasBody = false)
    suspend fun deleteProduct(
        @Path("olo_basket_id") oloTrayID: String,
        @Path("recent_basket_product_id") recentTrayProductId: Long
    ) : TrayResponseSS2

    @POST("v3/orders/coupon")
    suspend fun addCoupon(
        @Body couponBody: AddCouponRequestBody
    ) : TrayResponseSS2

    @HTTP(method = "DELETE", path = "v3/orders/coupon", hasBody = true)
    suspend fun removeCoupon(
        @Body couponBody: RemoveCouponRequestBody
    ) : TrayResponseSS2

    /**
     * Cancelling deletes the order resource and is the one call that answers with
     * CancelOrderResponse.
     */
    @DELETE("v3/orders/{orderId}")
    suspend fun cancelOrder(@Path("orderId") orderId: String): CancelOrderResponse
}
