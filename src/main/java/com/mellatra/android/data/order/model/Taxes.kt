/*
 * Holds one labeled tax amount, read by Gson from the JSON "label" and "tax" keys.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class Taxes(
    @SerializedName("label")
    val label: String,
    @SerializedName("tax")
    val tax: Double
)
