/*
 * Same shape as Discounts, but both fields default to empty values.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class DiscountsSS2(
        @SerializedName("description")
        val description: String="",
        @SerializedName("amount")
        val amount: Double=0.0
)
