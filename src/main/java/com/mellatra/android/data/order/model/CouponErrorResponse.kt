/*
 * Gson model of a coupon error reply: a status and a message, plus a CouponErrorDetail under
 * "error".
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class CouponErrorResponse(
    @SerializedName("status")
    val status: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("error")
    val error: CouponErrorDetail
)
