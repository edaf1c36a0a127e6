/*
 * Balance read from JSON key cardBalance as a Double, plus the card type.
 */
package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName

data class GiftCardBalanceData(
    @SerializedName("cardBalance")
    val balance: Double,
    @SerializedName("cardType")
    val cardType: GiftCardType
)
