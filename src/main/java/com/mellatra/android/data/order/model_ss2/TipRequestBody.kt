/*
 * Top-level JSON object that nests a TipOrder under the key order.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TipRequestBody(
    @SerializedName("order")
    val order: TipOrder? = null
) : Serializable
