/*
 * Holds a nullable tip amount under the JSON key amount, null by default.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TipDetails(
    @SerializedName("amount")
    val amount: Double? = null
) : Serializable
