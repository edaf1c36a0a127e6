/*
 * Maps a refund eligibility reply that carries a status code, with optional error and data parts
 * that may be null.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName

data class OrderRefundEligibilityResponseSS2(
    val status: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("error")
    val error: ErrorRefundEligibility? = null,
    @SerializedName("data")
    val data: RefundBaseData? = null
)
