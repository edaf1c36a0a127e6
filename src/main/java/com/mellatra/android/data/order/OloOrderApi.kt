/*
 * Retrofit interface for the older basket and order endpoints, where most calls carry the basket
 * id in the path. A basket is created directly, from a time wanted or from a past order. It is
 * then changed through custom fields, delivery settings, tip, products and coupon, and finally
 * validated and transferred. Every method except transferTray and cancelOrder returns the full
 * Tray, so each change yields the basket as the server now holds it. None returns a Response
 * wrapper, so each suspend call throws on a non-2xx reply.
 */
package com.mellatra.android.data.order

import com.mellatra.android.data.authentication.model.OloOrder
import com.mellatra.android.data.order.model.CouponBody
import com.mellatra.android.data.order.model.CustomFieldBody
import com.mellatra.android.data.order.model.DeliveryAddressBody
import com.mellatra.android.data.order.model.DeliveryModeBody
import com.mellatra.android.data.order.model.ProductBody
import com.mellatra.android.data.order.model.TipBody
import com.mellatra.android.data.order.model.TransferredTray
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayBody
import com.mellatra.android.data.order.model.TrayOrderBody
import com.mellatra.android.data.order.model.TrayTimeWantedBody
import com.mellatra.android.data.order.model.TrayTransferBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface OloOrderApi {
    @GET("baskets/{olo_basket_id}")
    suspend fun getTray(@Path("olo_basket_id") oloTrayID: String): Tray

    @POST("baskets/create")
    suspend fun createTray(@Body trayBody: TrayBody): Tray

    @PUT("baskets/{olo_basket_id}/timewanted")
    suspend fun createTrayFromTimeWanted(@Path("olo_basket_id") oloTrayID: String, @Body trayBody: TrayTimeWantedBody): Tray

    /**
     * A null authToken leaves the authtoken query parameter out of the URL, since Retrofit skips
     * null query values.
     */
    @POST("baskets/createfromorder")
    suspend fun createTrayFromOrder(@Query("authtoken") authToken: String?, @Body trayBody: TrayOrderBody): Tray

    @PUT("baskets/{olo_basket_id}/customfields")
    suspend fun setCustomField(
        @Path("olo_basket_id") oloTrayID: String?,
        @Body customFieldBody: CustomFieldBody?
    ): Tray

    @PUT("baskets/{olo_basket_id}/deliveryaddress")
    suspend fun setDeliveryAddress(@Path("olo_basket_id") oloTrayID: String?, @Body deliveryAddressBody: DeliveryAddressBody?): Tray

    @PUT("baskets/{olo_basket_id}/deliverymode")
    suspend fun setDeliveryMode(@Path("olo_basket_id") oloTrayID: String, @Body deliveryModeBody: DeliveryModeBody): Tray

    @PUT("baskets/{olo_basket_id}/tip")
    suspend fun setTip(@Path("olo_basket_id") oloTrayID: String?, @Body tipBody: TipBody): Tray

    @POST("baskets/{olo_basket_id}/validate")
    suspend fun validateTray(@Path("olo_basket_id") oloTrayId: String): Tray

    /**
     * Transfer is the one basket call that answers with a TransferredTray instead of a Tray.
     */
    @POST("baskets/{olo_basket_id}/transfer")
    suspend fun transferTray(@Path("olo_basket_id") oloTrayID: String, @Body trayTransferBody: TrayTransferBody): TransferredTray

    @POST("orders/{order_id}/cancel")
    suspend fun cancelOrder(@Path("order_id") orderId: String): OloOrder

    @PUT("baskets/{olo_basket_id}/products/{product_id}")
    suspend fun updateProduct(
        @Path("olo_basket_id") oloTrayID: String,
        @Path("product_id") productId: Long,
        @Body productBody: ProductBody
    ) : Tray

    @POST("baskets/{olo_basket_id}/products")
    suspend fun addProduct(
        @Path("olo_basket_id") oloTrayID: String,
        @Body productBody: ProductBody
    ) : Tray

    @HTTP(method = "DELETE", path = "baskets/{olo_basket_id}/products/{recent_basket_product_id}", hasBody = true)
    suspend fun deleteProduct(
        @Path("olo_basket_id") oloTrayID: String,
        @Path("recent_basket_product_id") recentTrayProductId: Long,
        @Body productBody: ProductBody
    ) : Tray

    @PUT("baskets/{olo_basket_id}/coupon")
    suspend fun addCoupon(
        @Path("olo_basket_id") oloTrayID: String,
        @Body couponBody: CouponBody
    ) : Tray

    /**
     * Unlike addCoupon, removal needs only the basket id, and no coupon body is sent.
     */
    @DELETE("baskets/{olo_basket_id}/coupon")
    suspend fun removeCoupon(
        @Path("olo_basket_id") oloTrayID: String
    ) : Tray

    /**
     * Removes the basket's time wanted without a body; revertTrayBackToAsap wraps this call.
     */
    @DELETE("baskets/{olo_basket_id}/timewanted")
    suspend fun revertTrayBackToASAP(
        @Path("olo_basket_id") oloTrayID: String
    ) : Tray
}
