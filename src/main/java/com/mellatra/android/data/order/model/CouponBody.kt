/*
 * Request body that Gson writes as a JSON object holding only "couponcode".
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class CouponBody(
    @SerializedName("couponcode")
    val couponCode: String
)
