/*
 * Balance read from JSON key balance as a Double, plus the card type.
 */
package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName

data class GiftCardBalanceResult(
    @SerializedName("balance")
    val balance: Double,
    @SerializedName("cardType")
    val cardType: GiftCardType
)
