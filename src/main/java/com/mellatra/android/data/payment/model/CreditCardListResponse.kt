/*
 * Parses a JSON card list together with its total record count.
 */
package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName

/**
 * The cards come from the "data" key.
 */
data class CreditCardListResponse(
    @SerializedName("data")
    val creditCardList: List<CreditCard>,
    @SerializedName("recordsTotal")
    val recordsTotal: Int,
)
