/*
 * Coupon code, discount and nullable description mapped by Gson; it implements Serializable so it
 * can be written with Java serialization.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PromotionDetails constructor(
    @SerializedName("couponCode") val couponCode: String,
    @SerializedName("couponDiscount") val couponDiscount: Double,
    @SerializedName("couponDescription") val couponDescription: String?
) : Serializable
