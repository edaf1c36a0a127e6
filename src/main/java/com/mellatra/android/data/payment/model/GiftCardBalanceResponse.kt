/*
 * Wraps a GiftCardBalanceResult read from the JSON field result.
 */
package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName

data class GiftCardBalanceResponse(
    @SerializedName("result")
    val result: GiftCardBalanceResult
)
