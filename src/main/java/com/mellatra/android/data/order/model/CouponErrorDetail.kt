/*
 * Gson model of the object nested under "error" in CouponErrorResponse; vendorErrorKey is numeric,
 * while errorCode is a string.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class CouponErrorDetail(
    @SerializedName("display_message")
    val displayMessage: String,
    @SerializedName("error_code")
    val errorCode: String,
    @SerializedName("vendorErrorKey")
    val vendorErrorKey: Int
)
