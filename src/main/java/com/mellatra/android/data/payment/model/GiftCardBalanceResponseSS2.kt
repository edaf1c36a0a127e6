/*
 * Wraps a GiftCardBalanceData read from JSON field data, exposed as result.
 */
package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName

data class GiftCardBalanceResponseSS2(
    @SerializedName("data")
    val result: GiftCardBalanceData
)
