/*
 * Request body carrying a gift card's number, PIN and charge amount, which Gson writes under
 * matching JSON names and which is also Java-serializable.
 */
package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

data class GiftCardSubmitBody(
        @SerializedName("number")
        val number: String = "",
        @SerializedName("pin")
        val pin: String = "",
        @SerializedName("chargeAmount")
        val chargeAmount: BigDecimal = BigDecimal(0)
): Serializable {
  /**
   * Copies the number, PIN and charge amount from a GiftCard.
   */
  constructor(giftCard: GiftCard) : this(giftCard.number, giftCard.pin, giftCard.chargeAmount)
}
