/*
 * Gson maps this to a JSON object with a single "amount" field.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class TipBody(
    @SerializedName("amount")
    val amount: Double
)
