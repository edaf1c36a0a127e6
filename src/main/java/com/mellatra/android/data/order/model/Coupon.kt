/*
 * Gson model of a coupon, read from the JSON keys "couponcode" and "description".
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class Coupon(
    @SerializedName("couponcode")
    val couponCode: String,
    @SerializedName("description")
    val description: String
)
