/*
 * Maps a refund eligibility reply: the eligibility result under result, plus message and
 * errorMessage strings from the same JSON.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName

data class OrderRefundEligibilityResponse(
    @SerializedName("result")
    val refundEligibilityResult: RefundEligibilityResult,
    @SerializedName("message")
    val message: String,
    @SerializedName("errorMessage")
    val errorMessage: String
)
