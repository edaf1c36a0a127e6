/*
 * Gson model of one discount with amount, type and description.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class Discount(
        @SerializedName("amount")
        val amount: Double = 0.00,
        @SerializedName("type")
        val type: String,
        @SerializedName("description")
        val description: String
)
