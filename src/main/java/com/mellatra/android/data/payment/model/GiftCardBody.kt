/*
 * Gson request body with a card's number, PIN and a nullable location id.
 */
package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GiftCardBody(
    @SerializedName("number")
    val number: String = "",
    @SerializedName("pin")
    val pin: String = "",
    @SerializedName("locationId")
    val locationId: String? = ""
) : Serializable {
    /**
     * Takes only number and PIN from the GiftCard, dropping its balance and type.
     */
    constructor(giftCard: GiftCard, locationId: String?) : this(
        number = giftCard.number,
        pin = giftCard.pin,
        locationId = locationId
    )
}
