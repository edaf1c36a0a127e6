/*
 * The order section of an add-coupon request, pairing pricing details that carry the coupon with
 * the basket it applies to.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AddCouponOrder(@SerializedName("pricingDetails")val pricingDetails: AddCouponPricingDetails? = null,
                          @SerializedName("basket") val basket: AddCouponBasket? = null) : Serializable
