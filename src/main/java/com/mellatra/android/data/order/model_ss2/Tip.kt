/*
 * Holds a tip amount read from the JSON key amount, defaulting to 0.0.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Tip(
    @SerializedName("amount")
    val amount: Double? = 0.0
) : Serializable
