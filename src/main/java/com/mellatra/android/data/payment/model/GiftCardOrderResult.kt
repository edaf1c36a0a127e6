/*
 * Per-card result holding last digits, amount, remaining balance and card type; every parameter
 * has a default, so Kotlin generates a no-argument constructor.
 */
package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GiftCardOrderResult(
    @SerializedName("lastDigits")
    val lastDigits: String = "",
    @SerializedName("remainingBalance")
    val remainingBalance: Double = 0.0,
    @SerializedName("amount")
    val amount: Double = 0.0,
    @SerializedName("cardType")
    var cardType: GiftCardType = GiftCardType.GIFT_CARD
) : Serializable
