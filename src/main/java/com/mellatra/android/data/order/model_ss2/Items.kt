/*
 * Maps an entry with a numeric "amount" and a text "type", and a missing amount reads as 0.0
 * rather than null.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Items(
    @SerializedName("amount")
    val amount: Double = 0.0,
    @SerializedName("type")
    val type: String? = null
): Serializable
