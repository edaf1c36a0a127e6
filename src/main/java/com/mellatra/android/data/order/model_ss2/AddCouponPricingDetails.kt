/*
 * Holds the coupon value as one string under the JSON key "coupons".
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AddCouponPricingDetails(@SerializedName("coupons") val coupons:String? = null ): Serializable
