/*
 * Nests a GiftCardBody under the JSON key giftCardDetails.
 */
package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName

data class GiftCardBodySS2(
    @SerializedName("giftCardDetails")
    val giftCardDetails: GiftCardBody
)
