/*
 * Gson model of a gift card: number and PIN, plus mutable balance, charge amount and type that
 * default to zero and GIFT_CARD.
 */
package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

data class GiftCard(
    @SerializedName("number")
    val number: String = "",
    @SerializedName("pin")
    val pin: String = "",
    @SerializedName("balance")
    var balance: BigDecimal = BigDecimal(0),
    @SerializedName("chargeAmount")
    var chargeAmount: BigDecimal = BigDecimal(0),
    @SerializedName("type")
    var cardType: GiftCardType = GiftCardType.GIFT_CARD
) : Serializable
