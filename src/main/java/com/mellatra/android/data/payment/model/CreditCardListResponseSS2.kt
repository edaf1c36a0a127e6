/*
 * Parses a response whose "data" key holds a WalletData object.
 */
package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName

data class CreditCardListResponseSS2(
    @SerializedName("data")
    val data: WalletData,
)
