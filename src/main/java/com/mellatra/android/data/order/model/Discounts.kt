/*
 * Gson model of a discount line; neither field has a default.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class Discounts(
        @SerializedName("description")
        val description: String,
        @SerializedName("amount")
        val amount: Double,
)
